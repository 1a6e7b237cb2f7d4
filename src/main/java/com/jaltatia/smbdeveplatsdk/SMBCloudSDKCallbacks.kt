/*
 * Each adapter holds a plain Kotlin function or a CancellableContinuation and implements one
 * listener interface, so a suspending caller can wait for that listener's single onCallback. The
 * continuation adapters pack the error code and payload into a Pair, a Triple or a small holder
 * class, or write the code into the payload bean itself, and resume with that. None of them checks
 * the error code; it is passed on for the caller to judge. A continuation must be answered once: a
 * second resume throws IllegalStateException, and a resume after the waiting coroutine was
 * cancelled is dropped.
 */
package com.jaltatia.smbdeveplatsdk

import com.jaltatia.smbdeveplatsdk.bean.*
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/*
 * Adapters SMBCloudSDKContext hands the native layer: each turns the native answer into a
 * callback or resumes the coroutine waiting for it.
 */

private typealias Cont<T> = CancellableContinuation<T>

/**
 * Not suspending: it forwards the error code straight to the stored function on whatever thread
 * calls onCallback, with no dispatch, so each native call reaches the function again.
 */
internal class ErrorCodeCallbackImpl(private val callback: (Int) -> Unit) : ErrorCodeCallback {
    override fun onCallback(errorCode: Int) = callback(errorCode)
}

/**
 * deviceInfo stays nullable in the Pair, so a waiting caller must handle a null second value as
 * well as the error code.
 */
internal class SmartConfigResultCallback(private val c: Cont<Pair<Int, DeviceBeanFromOnvif?>>) : SmartConfigCallback {
    override fun onCallback(errorCode: Int, deviceInfo: DeviceBeanFromOnvif?) = c.resume(errorCode to deviceInfo)
}

/**
 * Resumes with the raw response string next to the error code; nothing parses it here.
 */
internal class SuspendErrorCodeStringCallbackImpl(private val c: Cont<Pair<Int, String>>) : ErrorCodeWithStringCallback {
    override fun onCallback(errorCode: Int, response: String) = c.resume(errorCode to response)
}

/**
 * Open so the move, reboot and delete adapters below can share its resume logic; each list entry
 * pairs a device id with that device's own error code.
 */
internal open class FailListCallback(private val c: Cont<Pair<Int, ArrayList<SMBCloudSDKDeviceFailInfo>>>) : DeviceInfoCallback {
    override fun onCallback(errorCode: Int, failedList: ArrayList<SMBCloudSDKDeviceFailInfo>) = c.resume(errorCode to failedList)
}

/**
 * These three add nothing to FailListCallback; they only give each request its own type, and all
 * resume with the same Pair shape.
 */
internal class MoveDeviceListToRegionCallbackImpl(c: Cont<Pair<Int, ArrayList<SMBCloudSDKDeviceFailInfo>>>) : FailListCallback(c)
internal class RebootDeviceListCallbackImpl(c: Cont<Pair<Int, ArrayList<SMBCloudSDKDeviceFailInfo>>>) : FailListCallback(c)
internal class DeleteDeviceListCallbackImpl(c: Cont<Pair<Int, ArrayList<SMBCloudSDKDeviceFailInfo>>>) : FailListCallback(c)

/**
 * Writes the callback's error code into the config bean it received and resumes with that same
 * object, overwriting the bean's own errorCode; for example onCallback(e, config) resumes with
 * config whose errorCode is now e. The microphone, OSD and device-details adapters below work the
 * same way.
 */
internal class GetSpeakerConfigCallbackImpl(private val c: Cont<SMBCloudSDKSpeakerConfig>) : GetSpeakerConfigCallback {
    override fun onCallback(errorCode: Int, config: SMBCloudSDKSpeakerConfig) = c.resume(config.also { it.errorCode = errorCode })
}

internal class GetMicrophoneConfigCallbackImpl(private val c: Cont<SMBCloudSDKMicrophoneConfig>) : GetMicrophoneConfigCallback {
    override fun onCallback(errorCode: Int, config: SMBCloudSDKMicrophoneConfig) = c.resume(config.also { it.errorCode = errorCode })
}

internal class GetDeviceOsdInfoCallbackImpl(private val c: Cont<SMBCloudSDKOsdInfo>) : GetDeviceOsdInfoCallback {
    override fun onCallback(errorCode: Int, osdInfo: SMBCloudSDKOsdInfo) = c.resume(osdInfo.also { it.errorCode = errorCode })
}

internal class GetDeviceDetailsCallbackImpl(private val c: Cont<SMBCloudSDKDeviceBean>) : GetDeviceDetailsCallback {
    override fun onCallback(errorCode: Int, deviceBean: SMBCloudSDKDeviceBean) = c.resume(deviceBean.also { it.errorCode = errorCode })
}

/**
 * The mask, font and record-loop adapters all resume with Pair<Int, Boolean>, so their results
 * can't be told apart by type alone.
 */
internal class GetMaskInfoCallbackImpl(private val c: Cont<Pair<Int, Boolean>>) : GetMaskInfoCallback {
    override fun onCallback(errorCode: Int, enabled: Boolean) = c.resume(errorCode to enabled)
}

internal class GetFontDisplayCallbackImpl(private val c: Cont<Pair<Int, Boolean>>) : GetFontDisplayCallback {
    override fun onCallback(errorCode: Int, ifBlink: Boolean) = c.resume(errorCode to ifBlink)
}

internal class GetRecordLoopInfoCallbackImpl(private val c: Cont<Pair<Int, Boolean>>) : GetRecordLoopInfoCallback {
    override fun onCallback(errorCode: Int, ifLoop: Boolean) = c.resume(errorCode to ifLoop)
}

/**
 * The second Int is the ledTimeInterval the native listener gives, passed through unchanged.
 */
internal class TriggerManualMsgAlarmCallbackImpl(private val c: Cont<Pair<Int, Int>>) : SetTriggerManualMsgAlarmCallback {
    override fun onCallback(errorCode: Int, ledTimeInterval: Int) = c.resume(errorCode to ledTimeInterval)
}

/**
 * The Triple's order is error code, flip type, rotate type, as the listener's parameters give
 * them.
 */
internal class GetSwitchTypeCallbackImpl(private val c: Cont<Triple<Int, Int, Int>>) : GetSwitchTypeCallback {
    override fun onCallback(errorCode: Int, flipType: Int, rotateType: Int) = c.resume(Triple(errorCode, flipType, rotateType))
}

internal class GetDeviceVideoInfoCallbackImpl(private val c: Cont<Pair<Int, ArrayList<SMBCloudSDKDeviceStreamInfo>>>) : GetDeviceVideoInfoCallback {
    override fun onCallback(errorCode: Int, streamInfoList: ArrayList<SMBCloudSDKDeviceStreamInfo>) = c.resume(errorCode to streamInfoList)
}

internal class AddIpcListToNvrCallbackImpl(private val c: Cont<Pair<Int, ArrayList<AddIpcResult>>>) : AddIpcListToNvrCallback {
    override fun onCallback(errorCode: Int, ipcResultList: ArrayList<AddIpcResult>) = c.resume(errorCode to ipcResultList)
}

/**
 * requestTotalNum is kept apart from deviceList and passed through as given; it is not derived
 * from the list's size.
 */
internal class GetDeviceListCallbackImplInfo(val errorCode: Int, val requestTotalNum: Int, val deviceList: ArrayList<SMBCloudSDKDeviceBean>)

/**
 * Open so GetDeviceInProjectApplicationCallbackImpl can reuse it; both resume with the same holder
 * type.
 */
internal open class GetDeviceListInPublicApplicationCallbackImpl(private val c: Cont<GetDeviceListCallbackImplInfo>) : GetDeviceListCallback {
    override fun onCallback(errorCode: Int, requestTotalNum: Int, deviceList: ArrayList<SMBCloudSDKDeviceBean>) =
        c.resume(GetDeviceListCallbackImplInfo(errorCode, requestTotalNum, deviceList))
}

internal class GetDeviceInProjectApplicationCallbackImpl(c: Cont<GetDeviceListCallbackImplInfo>) : GetDeviceListInPublicApplicationCallbackImpl(c)

internal class GetAllPresetInfoCallbackImpl(private val c: Cont<Pair<Int, ArrayList<SMBCloudSDKPresetInfo>>>) : GetAllPresetInfoCallback {
    override fun onCallback(errorCode: Int, presetList: ArrayList<SMBCloudSDKPresetInfo>) = c.resume(errorCode to presetList)
}

internal class GetDevicesBindStatusCallbackImpl(private val c: Cont<Pair<Int, ArrayList<SMBCloudSDKDeviceBindStatusInfo>>>) : GetDevicesBindStatusCallback {
    override fun onCallback(errorCode: Int, bindStatusList: ArrayList<SMBCloudSDKDeviceBindStatusInfo>) = c.resume(errorCode to bindStatusList)
}

/**
 * Open for NotAddedIpcInfoResultCallback; the Triple is error code, isDiscovering, then the camera
 * list, all passed through as given.
 */
internal open class GetNVRNotAddedIpcInfoCallbackImpl(private val c: Cont<Triple<Int, Boolean, ArrayList<SMBCloudSDKNotAddedIpcInfo>>>) : GetNVRNotAddedIpcInfoCallback {
    override fun onCallback(errorCode: Int, isDiscovering: Boolean, ipcList: ArrayList<SMBCloudSDKNotAddedIpcInfo>) = c.resume(Triple(errorCode, isDiscovering, ipcList))
}

internal class NotAddedIpcInfoResultCallback(c: Cont<Triple<Int, Boolean, ArrayList<SMBCloudSDKNotAddedIpcInfo>>>) : GetNVRNotAddedIpcInfoCallbackImpl(c)

internal class GetSdCardInfoCallbackImpl(private val c: Cont<Pair<Int, ArrayList<SMBCloudSDKSdCardInfo>>>) : GetSdCardInfoCallback {
    override fun onCallback(errorCode: Int, sdCardInfoList: ArrayList<SMBCloudSDKSdCardInfo>) = c.resume(errorCode to sdCardInfoList)
}

/**
 * Unlike the device-list holder, this one has no error code: the adapter below puts the code in
 * the Pair's first slot.
 */
internal class GetChannelDeviceListResultInfo(val channelNum: Int, val activeChannelNum: Int, val dataList: ArrayList<SMBCloudSDKChannelDevice>)

internal class GetChannelDeviceListCallbackImpl(private val c: Cont<Pair<Int, GetChannelDeviceListResultInfo>>) : GetChannelDeviceListCallback {
    override fun onCallback(errorCode: Int, channelNum: Int, activeChannelNum: Int, channelList: ArrayList<SMBCloudSDKChannelDevice>) =
        c.resume(errorCode to GetChannelDeviceListResultInfo(channelNum, activeChannelNum, channelList))
}

/**
 * Holds the single PlaybackInfo the native listener returns, with its error code beside it.
 */
internal class OnFetchPlaybackListCallbackInfo(val errorCode: Int, val playbackInfos: PlaybackInfo)

internal class SuspendOnFetchPlaybackListCallbackImpl(private val c: Cont<OnFetchPlaybackListCallbackInfo>) : OnFetchPlaybackListCallback {
    override fun onCallback(errorCode: Int, playbackInfo: PlaybackInfo) = c.resume(OnFetchPlaybackListCallbackInfo(errorCode, playbackInfo))
}

/**
 * Both date lists are passed on as the native layer built them; nothing here sorts or filters
 * them.
 */
internal class OnSearchYearCallbackInfo(val errorCode: Int, val playbackDates: ArrayList<YearDate>, val humanDetectionDates: ArrayList<Int>)

internal class SuspendOnSearchYearCallbackImpl(private val c: Cont<OnSearchYearCallbackInfo>) : OnSearchYearCallback {
    override fun onCallback(errorCode: Int, playbackDates: ArrayList<YearDate>, humanDetectionDates: ArrayList<Int>) =
        c.resume(OnSearchYearCallbackInfo(errorCode, playbackDates, humanDetectionDates))
}

/**
 * The Triple's order is error code, total count, then the region list.
 */
internal class LoadPageRegionListenerImpl(private val c: Cont<Triple<Int, Int, ArrayList<SMBCloudSDKRegionBean>>>) : LoadPageRegionListener {
    override fun onCallback(errorCode: Int, totalNum: Int, regionList: ArrayList<SMBCloudSDKRegionBean>) = c.resume(Triple(errorCode, totalNum, regionList))
}

internal class ReqAddRegionCallbackInfo(val errorCode: Int, val regionBean: SMBCloudSDKRegionBean)

internal class ReqAddRegionCallbackImpl(private val c: Cont<ReqAddRegionCallbackInfo>) : ReqAddRegionCallback {
    override fun onCallback(errorCode: Int, regionBean: SMBCloudSDKRegionBean) = c.resume(ReqAddRegionCallbackInfo(errorCode, regionBean))
}

/**
 * Keeps only capability.moduleSpec; the fishEyeCapability in the same bean is dropped and can't be
 * reached from this result.
 */
internal class SusModuleSpecCallback(private val c: Cont<Pair<Int, SMBCloudSDKModuleSpec>>) : GetDeviceCapabilityCallback {
    override fun onCallback(errorCode: Int, capability: SMBCloudSDKDeviceCapabilityBean) = c.resume(errorCode to capability.moduleSpec)
}

/**
 * The capability adapters from here on pass the native bean through unchanged beside the error
 * code; unlike the config adapters, they don't write the code into it.
 */
internal class SusMicrophoneCapabilityCallback(private val c: Cont<Pair<Int, SMBCloudSDKMicrophoneCapability>>) : GetMicrophoneCapabilityCallback {
    override fun onCallback(errorCode: Int, capability: SMBCloudSDKMicrophoneCapability) = c.resume(errorCode to capability)
}

internal class SusSpeakerCapabilityCallback(private val c: Cont<Pair<Int, SMBCloudSDKSpeakerCapability>>) : GetSpeakerCapabilityCallback {
    override fun onCallback(errorCode: Int, capability: SMBCloudSDKSpeakerCapability) = c.resume(errorCode to capability)
}

internal class SusTalkCapabilityCallback(private val c: Cont<Pair<Int, SMBCloudSDKTalkCapability>>) : GetTalkCapabilityCallback {
    override fun onCallback(errorCode: Int, capability: SMBCloudSDKTalkCapability) = c.resume(errorCode to capability)
}

internal class SusFishEyeCapabilityCallback(private val c: Cont<Pair<Int, SMBCloudSDKFishEyeCapability>>) : GetFishEyeCapabilityCallback {
    override fun onCallback(errorCode: Int, capability: SMBCloudSDKFishEyeCapability) = c.resume(errorCode to capability)
}

internal class SusMotorCapabilityCallback(private val c: Cont<Pair<Int, SMBCloudSDKMotorCapability>>) : GetMotorCapabilityCallback {
    override fun onCallback(errorCode: Int, capability: SMBCloudSDKMotorCapability) = c.resume(errorCode to capability)
}

internal class SusPtzCapabilityCallback(private val c: Cont<Pair<Int, SMBCloudSDKPtzCapability>>) : GetPtzCapabilityCallback {
    override fun onCallback(errorCode: Int, capability: SMBCloudSDKPtzCapability) = c.resume(errorCode to capability)
}

/**
 * Open so SusPtzResetSupportCallback can reuse it; both answer GetPtzSupportCapabilityCallback
 * with the error code and the support flag.
 */
internal open class SusPtzZoomSupportCallback(private val c: Cont<Pair<Int, Boolean>>) : GetPtzSupportCapabilityCallback {
    override fun onCallback(errorCode: Int, support: Boolean) = c.resume(errorCode to support)
}

internal class SusPtzResetSupportCallback(c: Cont<Pair<Int, Boolean>>) : SusPtzZoomSupportCallback(c)

/**
 * The list is passed through as given; an entry with numerator 1 and denominator 2 stands for half
 * of normal speed.
 */
internal class SusScaleCapabilityCallback(private val c: Cont<Pair<Int, ArrayList<SMBCloudSDKPlaybackScaleCapability>>>) : GetScaleCapabilityCallback {
    override fun onCallback(errorCode: Int, scaleList: ArrayList<SMBCloudSDKPlaybackScaleCapability>) = c.resume(errorCode to scaleList)
}

internal class SusFocusCapabilityCallback(private val c: Cont<Pair<Int, SMBCloudSDKFocusCapability>>) : GetFocusCapabilityCallback {
    override fun onCallback(errorCode: Int, capability: SMBCloudSDKFocusCapability) = c.resume(errorCode to capability)
}

internal class SusOsdCapabilityCallback(private val c: Cont<Pair<Int, SMBCloudSDKOsdCapability>>) : GetOsdCapabilityCallback {
    override fun onCallback(errorCode: Int, capability: SMBCloudSDKOsdCapability) = c.resume(errorCode to capability)
}
