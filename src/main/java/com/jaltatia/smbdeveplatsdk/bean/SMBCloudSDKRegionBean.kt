/*
 * Carries one region's fields across a Parcel, including a map from string keys to device count
 * overviews. writeToParcel writes the scalars, then the map size, then each key and its overview.
 * The private constructor reads the same values back in the same order, and CREATOR calls that
 * constructor. Any field added to one side must be added at the same position on the other, or
 * every later read will be misaligned.
 */
package com.jaltatia.smbdeveplatsdk.bean

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

data class SMBCloudSDKRegionBean(
    var regionId: String = "",
    var regionName: String = "",
    var parentRegionId: String = "",
    var hasChildren: Boolean = false,
    var order: Int = 0,
    var level: Int = 0,
    var regionType: Int = 0,
    var totalDevNum: Int = 0,
    var totalDevOnlineNum: Int = 0,
    var deviceNumberMap: HashMap<String, SMBDeviceOverview> = hashMapOf()
) : Parcelable {

    /**
     * The non-null assertions hold because the properties are non-null Strings, so writeToParcel
     * never writes a null string.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        HashMap<String, SMBDeviceOverview>().also {
            // The loop reads exactly as many key/overview pairs as the count written before them,
            // so a count of 0 leaves the map empty.
            val mapSize = parcel.readInt()
            for (i in 0 until mapSize) {
                // Entries are stored as key followed by the overview's fields, without a class name
                it[parcel.readString()!!] = SMBDeviceOverview.CREATOR.createFromParcel(parcel)
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(regionId)
        parcel.writeString(regionName)
        parcel.writeString(parentRegionId)
        parcel.writeInt(if (hasChildren) 1 else 0)
        parcel.writeInt(order)
        parcel.writeInt(level)
        parcel.writeInt(regionType)
        parcel.writeInt(totalDevNum)
        parcel.writeInt(totalDevOnlineNum)
        // The size goes first because the reader has no other way to know where the entries end.
        parcel.writeInt(deviceNumberMap.size)
        for (entry in deviceNumberMap) {
            parcel.writeString(entry.key)
            entry.value.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SMBCloudSDKRegionBean> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKRegionBean {
            return SMBCloudSDKRegionBean(parcel)
        }

        override fun newArray(size: Int): Array<SMBCloudSDKRegionBean?> {
            return arrayOfNulls(size)
        }
    }

}
