/*
 * Declares one listener interface per answer shape, each with a single onCallback whose later
 * parameters carry the payload. They are plain interfaces, not fun interfaces, so Kotlin code must
 * supply an object such as one of the adapter classes, while Java callers can pass a lambda. One
 * interface may back several requests, as DeviceInfoCallback does for the move, reboot and delete
 * adapters.
 */
package com.jaltatia.smbdeveplatsdk.bean

/*
 * The listeners the native layer answers a request through, each with the request's error code
 * first. Adapters in com.jaltatia.smbdeveplatsdk turn them into callbacks or resumed coroutines.
 */

interface ErrorCodeCallback {
    fun onCallback(errorCode: Int)
}

interface ErrorCodeWithStringCallback {
    fun onCallback(errorCode: Int, response: String)
}

interface SmartConfigCallback {
    /**
     * The only nullable payload among these listeners; SmartConfigResultCallback passes a null on
     * to its caller.
     */
    fun onCallback(errorCode: Int, deviceInfo: DeviceBeanFromOnvif?)
}

interface DeviceInfoCallback {
    fun onCallback(errorCode: Int, failedList: ArrayList<SMBCloudSDKDeviceFailInfo>)
}

interface GetSpeakerConfigCallback {
    /**
     * The config bean has its own errorCode field, which GetSpeakerConfigCallbackImpl overwrites
     * with the errorCode parameter; the microphone, OSD-info and device-details listeners are
     * handled the same way.
     */
    fun onCallback(errorCode: Int, config: SMBCloudSDKSpeakerConfig)
}

interface GetMicrophoneConfigCallback {
    fun onCallback(errorCode: Int, config: SMBCloudSDKMicrophoneConfig)
}

interface GetMaskInfoCallback {
    fun onCallback(errorCode: Int, enabled: Boolean)
}

interface GetFontDisplayCallback {
    fun onCallback(errorCode: Int, ifBlink: Boolean)
}

interface GetRecordLoopInfoCallback {
    fun onCallback(errorCode: Int, ifLoop: Boolean)
}

interface GetPtzSupportCapabilityCallback {
    /**
     * Answered by SusPtzZoomSupportCallback and by SusPtzResetSupportCallback, which inherits it,
     * so this one interface serves both support queries.
     */
    fun onCallback(errorCode: Int, support: Boolean)
}

interface SetTriggerManualMsgAlarmCallback {
    fun onCallback(errorCode: Int, ledTimeInterval: Int)
}

interface GetSwitchTypeCallback {
    fun onCallback(errorCode: Int, flipType: Int, rotateType: Int)
}

interface GetDeviceOsdInfoCallback {
    fun onCallback(errorCode: Int, osdInfo: SMBCloudSDKOsdInfo)
}

interface GetDeviceVideoInfoCallback {
    fun onCallback(errorCode: Int, streamInfoList: ArrayList<SMBCloudSDKDeviceStreamInfo>)
}

interface AddIpcListToNvrCallback {
    fun onCallback(errorCode: Int, ipcResultList: ArrayList<AddIpcResult>)
}

interface GetDeviceListCallback {
    /**
     * Shared by the public- and project-application adapters, which pack all three values into
     * GetDeviceListCallbackImplInfo.
     */
    fun onCallback(errorCode: Int, requestTotalNum: Int, deviceList: ArrayList<SMBCloudSDKDeviceBean>)
}

interface GetDeviceDetailsCallback {
    fun onCallback(errorCode: Int, deviceBean: SMBCloudSDKDeviceBean)
}

interface GetAllPresetInfoCallback {
    fun onCallback(errorCode: Int, presetList: ArrayList<SMBCloudSDKPresetInfo>)
}

interface GetDevicesBindStatusCallback {
    fun onCallback(errorCode: Int, bindStatusList: ArrayList<SMBCloudSDKDeviceBindStatusInfo>)
}

interface GetNVRNotAddedIpcInfoCallback {
    fun onCallback(errorCode: Int, isDiscovering: Boolean, ipcList: ArrayList<SMBCloudSDKNotAddedIpcInfo>)
}

interface GetSdCardInfoCallback {
    fun onCallback(errorCode: Int, sdCardInfoList: ArrayList<SMBCloudSDKSdCardInfo>)
}

interface GetChannelDeviceListCallback {
    fun onCallback(errorCode: Int, channelNum: Int, activeChannelNum: Int, channelList: ArrayList<SMBCloudSDKChannelDevice>)
}

interface OnFetchPlaybackListCallback {
    fun onCallback(errorCode: Int, playbackInfo: PlaybackInfo)
}

interface OnSearchYearCallback {
    fun onCallback(errorCode: Int, playbackDates: ArrayList<YearDate>, humanDetectionDates: ArrayList<Int>)
}

interface LoadPageRegionListener {
    fun onCallback(errorCode: Int, totalNum: Int, regionList: ArrayList<SMBCloudSDKRegionBean>)
}

interface ReqAddRegionCallback {
    fun onCallback(errorCode: Int, regionBean: SMBCloudSDKRegionBean)
}

interface GetDeviceCapabilityCallback {
    /**
     * SusModuleSpecCallback keeps only this bean's moduleSpec.
     */
    fun onCallback(errorCode: Int, capability: SMBCloudSDKDeviceCapabilityBean)
}

interface GetMicrophoneCapabilityCallback {
    fun onCallback(errorCode: Int, capability: SMBCloudSDKMicrophoneCapability)
}

interface GetSpeakerCapabilityCallback {
    fun onCallback(errorCode: Int, capability: SMBCloudSDKSpeakerCapability)
}

interface GetTalkCapabilityCallback {
    fun onCallback(errorCode: Int, capability: SMBCloudSDKTalkCapability)
}

interface GetFishEyeCapabilityCallback {
    fun onCallback(errorCode: Int, capability: SMBCloudSDKFishEyeCapability)
}

interface GetMotorCapabilityCallback {
    fun onCallback(errorCode: Int, capability: SMBCloudSDKMotorCapability)
}

interface GetPtzCapabilityCallback {
    fun onCallback(errorCode: Int, capability: SMBCloudSDKPtzCapability)
}

interface GetFocusCapabilityCallback {
    fun onCallback(errorCode: Int, capability: SMBCloudSDKFocusCapability)
}

interface GetOsdCapabilityCallback {
    fun onCallback(errorCode: Int, capability: SMBCloudSDKOsdCapability)
}

interface GetScaleCapabilityCallback {
    fun onCallback(errorCode: Int, scaleList: ArrayList<SMBCloudSDKPlaybackScaleCapability>)
}
