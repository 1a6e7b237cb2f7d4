/*
 * Holds one device's details and passes them between Android components as a Parcelable.
 * writeToParcel writes the eighteen constructor fields in declared order, and createFromParcel
 * reads them back in that same order, so the two lists must change together. The is-helpers
 * classify the device from its status, its type string and whether it has a parent.
 */
package com.jaltatia.smbdeveplatsdk.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants

class SMBCloudSDKDeviceBean(
    var qrCode: String = "",
    var deviceName: String = "",
    var deviceType: String = "",
    var deviceStatus: Int = -1,  // 1-online
    var openType: Int = 0,
    var openStatus: Int = 0,
    var deviceModel: String = "",
    var ip: String = "",
    var mac: String = "",
    var regionName: String = "",
    var regionId: String = "",
    var channelId: Int = -1,
    var parentMac: String = "",
    var parentQrCode: String = "",
    var projectId: String = "",
    var projectName: String = "",
    var firmwareVer: String = "",
    var hardwareVer: String = ""
): Parcelable {
    // Not written to the parcel
    var channelDeviceList: ArrayList<SMBCloudSDKDeviceBean> = arrayListOf()
    /**
     * Like the channel list, this is left out of writeToParcel, so a copy rebuilt from a parcel
     * has it back at 0.
     */
    var errorCode: Int = 0

    companion object CREATOR : Parcelable.Creator<SMBCloudSDKDeviceBean> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKDeviceBean {
            // Each read must match the type and position of the matching write; a read of a string
            // that comes back null throws because of !!.
            return SMBCloudSDKDeviceBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKDeviceBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(qrCode)
        parcel.writeString(deviceName)
        parcel.writeString(deviceType)
        parcel.writeInt(deviceStatus)
        parcel.writeInt(openType)
        parcel.writeInt(openStatus)
        parcel.writeString(deviceModel)
        parcel.writeString(ip)
        parcel.writeString(mac)
        parcel.writeString(regionName)
        parcel.writeString(regionId)
        parcel.writeInt(channelId)
        parcel.writeString(parentMac)
        parcel.writeString(parentQrCode)
        parcel.writeString(projectId)
        parcel.writeString(projectName)
        parcel.writeString(firmwareVer)
        parcel.writeString(hardwareVer)
    }
    /**
     * The result depends on the shared Online constant rather than a literal, so it follows any
     * change to that constant.
     */
    fun isOnline(): Boolean {
        return deviceStatus == SMBCloudSDKConstants.DeviceStatusType.Online
    }
    /**
     * For a camera, this and isChannelIPC are exact opposites. It holds only when both parent
     * fields are empty, and if either one is set, isChannelIPC holds instead.
     */
    fun isDirectedIPC(): Boolean {
        return deviceType == "SURVEILLANCECAMERA" && parentMac.isEmpty() && parentQrCode.isEmpty()
    }
    fun isChannelIPC(): Boolean {
        return deviceType == "SURVEILLANCECAMERA" && (parentMac.isNotEmpty() || parentQrCode.isNotEmpty())
    }
    fun isNVR(): Boolean {
        return deviceType == "NETWORKVIDEORECORDER"
    }
}
