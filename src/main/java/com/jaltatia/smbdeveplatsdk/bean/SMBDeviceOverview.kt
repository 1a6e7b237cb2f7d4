/*
 * Holds a total device count and an online device count and parcels them as two ints, total first.
 * The region bean writes and reads these inline for each map entry.
 */
package com.jaltatia.smbdeveplatsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class SMBDeviceOverview(var totalDevNum: Int = 0, var totalDevOnlineNum: Int = 0) :
    Parcelable {
    /**
     * Reads in the same order writeToParcel writes, so total stays first and online second.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    companion object CREATOR : Parcelable.Creator<SMBDeviceOverview> {
        override fun createFromParcel(parcel: Parcel): SMBDeviceOverview {
            return SMBDeviceOverview(parcel)
        }

        override fun newArray(size: Int): Array<SMBDeviceOverview?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalDevNum)
        parcel.writeInt(totalDevOnlineNum)
    }
}
