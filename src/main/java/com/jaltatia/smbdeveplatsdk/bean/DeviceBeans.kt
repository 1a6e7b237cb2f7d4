package com.jaltatia.smbdeveplatsdk.bean

/**
 * A device found on the local network (ONVIF discovery) or onboarded by smart config.
 */
data class DeviceBeanFromOnvif(
    var ip: String = "",
    var port: Int = 0,
    var mac: String = "",
    var deviceType: Int = 0,
    var activated: Boolean = false
)

data class DeviceBeanForOnboarding(var errorCode: Int = 0, var qrCode: String = "", var mac: String = "")

data class DevLoginResponse(var errorCode: Int = 0, var qrCode: String = "")

data class SoftApConnectStatus(var errorCode: Int = 0, var status: Int = 0)

/**
 * A Wi-Fi network the device scanned.
 */
data class TPWOnboardWifiInfo(var ssid: String = "", var encryption: Int = 0, var rssi: Int = 0)

/**
 * The Wi-Fi network, with its password, that the device is sent to join.
 */
data class TPWifiScanResult(var ssid: String = "", var encryption: Int = 0, var password: String = "")

data class SMBCloudSDKDeviceID(var qrCode: String = "", var mac: String = "", var channelId: Int = -1)

data class VideoDeviceID(var qrCode: String = "", var mac: String = "", var channelId: Int = -1)

data class SMBCloudSDKDeviceFailInfo(var deviceId: SMBCloudSDKDeviceID = SMBCloudSDKDeviceID(), var errorCode: Int = 0)

data class SMBCloudSDKDeviceBindStatusInfo(var mac: String = "", var bound: Boolean = false)

data class SMBCloudSDKChannelDevice(
    var channelId: Int = 0,
    var deviceName: String = "",
    var mac: String = "",
    var active: Boolean = false
)

/**
 * A camera an NVR found on its network and has not added yet.
 */
data class SMBCloudSDKNotAddedIpcInfo(var ip: String = "", var port: Int = 0, var mac: String = "")

data class IpcToAddParam(var ip: String = "", var port: Int = 0, var mac: String = "")

data class AddIpcResult(var mac: String = "", var errorCode: Int = 0)

/**
 * Filters of the project device list that must all hold.
 */
data class GetDeviceInProAppAndParam(
    var regionIds: ArrayList<String> = arrayListOf(),
    var deviceTypes: ArrayList<String> = arrayListOf()
)

/**
 * A keyword that any one of the device's name, MAC or QR code must contain.
 */
data class GetDeviceInProAppOrParam(var keyword: String = "")

data class SMBCloudSDKDeviceStreamInfo(var streamType: String = "", var resolution: String = "")
