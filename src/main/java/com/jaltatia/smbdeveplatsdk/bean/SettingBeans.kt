/*
 * Data classes for device settings and cloud answers; every field is a var with a default, so each
 * can be built empty and filled in.
 */
package com.jaltatia.smbdeveplatsdk.bean

import com.google.gson.JsonElement

data class ErrorCodeDetail(var code: Int = 0, var msg: String = "")

/**
 * A cloud answer: its error and, on success, its result as JSON.
 */
data class CommonCloudResponse(var errorCode: ErrorCodeDetail = ErrorCodeDetail(), var result: JsonElement? = null)

/**
 * GetSpeakerConfigCallbackImpl writes errorCode from the native callback, so a caller reads status
 * and settings from the same object; the microphone and OSD beans below are filled the same way.
 */
data class SMBCloudSDKSpeakerConfig(
    var errorCode: Int = 0,
    var mute: Boolean = false,
    var volume: Int = 0,
    var outputDeviceType: String = ""
)

data class SMBCloudSDKMicrophoneConfig(
    var errorCode: Int = 0,
    var mute: Boolean = false,
    var volume: Int = 0,
    var noiseCancelling: Boolean = false,
    var echoCancelling: Boolean = false
)

/**
 * The date or the week day shown on the video, and where.
 */
data class SMBCloudSDKOsdTimeInfo(var enabled: Boolean = false, var horizontalCoordinate: Int = 0, var verticalCoordinate: Int = 0)

data class SMBCloudSDKOSDFontInfo(var fontSize: Int = 0, var color: String = "")

data class SMBCloudSDKOSDLabelInfo(
    var content: String = "",
    var horizontalCoordinate: Int = 0,
    var verticalCoordinate: Int = 0,
    var ifShow: Boolean = false
)

/**
 * Each labelInfoList entry carries its own position and ifShow flag, apart from the date and week
 * settings.
 */
data class SMBCloudSDKOsdInfo(
    var errorCode: Int = 0,
    var date: SMBCloudSDKOsdTimeInfo = SMBCloudSDKOsdTimeInfo(),
    var week: SMBCloudSDKOsdTimeInfo = SMBCloudSDKOsdTimeInfo(),
    var font: SMBCloudSDKOSDFontInfo = SMBCloudSDKOSDFontInfo(),
    var labelInfoList: ArrayList<SMBCloudSDKOSDLabelInfo> = arrayListOf()
)

data class SMBCloudSDKPresetInfo(var presetId: String = "", var presetName: String = "")

data class SMBCloudSDKSdCardInfo(var cardIndex: Int = 0, var status: String = "", var totalSpace: Long = 0, var freeSpace: Long = 0)
