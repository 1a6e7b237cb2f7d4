package com.jaltatia.smbdeveplatsdk.bean

/**
 * What a device supports, and the stream and relay protocol versions it speaks, newest first.
 */
data class SMBCloudSDKModuleSpec(
    var isSupportFishEye: Boolean = false,
    var isSupportCorridorMode: Boolean = false,
    var streamingSupportVersions: ArrayList<String> = arrayListOf(),
    var relaySupportVersions: ArrayList<String> = arrayListOf()
)

data class SMBCloudSDKDeviceCapabilityBean(
    var moduleSpec: SMBCloudSDKModuleSpec = SMBCloudSDKModuleSpec(),
    var fishEyeCapability: SMBCloudSDKFishEyeCapability = SMBCloudSDKFishEyeCapability()
)

data class SMBCloudSDKMicrophoneCapability(var noiseCancelling: Boolean = false, var echoCancelling: Boolean = false)

data class SMBCloudSDKSpeakerCapability(var outputDeviceTypes: ArrayList<String> = arrayListOf())

/**
 * The talk modes (by TalkMode name) and the sample rates the talk can use.
 */
data class SMBCloudSDKTalkCapability(
    var talkModes: ArrayList<String> = arrayListOf(),
    var speakerSampleRates: ArrayList<Int> = arrayListOf(),
    var micSampleRates: ArrayList<Int> = arrayListOf()
)

data class SMBCloudSDKFocusCapability(var focus: Boolean = false, var zoom: Boolean = false)

data class SMBCloudSDKOsdCapability(var maxLabelNumber: Int = 0, var maxLabelLength: Int = 0)

/**
 * One playback speed, numerator / denominator, as the player's setSpeed takes it.
 */
data class SMBCloudSDKPlaybackScaleCapability(var numerator: Int = 1, var denominator: Int = 1)
