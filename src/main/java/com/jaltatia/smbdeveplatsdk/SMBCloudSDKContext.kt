/*
 * Exposes a native device and cloud library through one singleton, turning its JNI calls into
 * coroutine-based callbacks and suspend functions. init() must run before discovery, smart config
 * or anything else that calls getContext(), because appContext is only set there, and setAkSk()
 * passes credentials to the native side under the same UUID source. The wrappers mostly take one
 * of three shapes. Some launch on Main, call a native function and pass its returned code to the
 * callback. Some suspend in suspendCancellableCoroutine until the callback object given to native
 * resumes the continuation, then deliver the result on Main. Others run a blocking native call on
 * Dispatchers.IO and switch back to Main. Callers own cancellation through the scope they pass,
 * usually from getLifecycleScope() or getNewMainScope(), and can drop pending work with
 * cancelRequests().
 */
package com.jaltatia.smbdeveplatsdk

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.jaltatia.smbdeveplatsdk.bean.AddIpcListToNvrCallback
import com.jaltatia.smbdeveplatsdk.bean.AddIpcResult
import com.jaltatia.smbdeveplatsdk.bean.CommonCloudResponse
import com.jaltatia.smbdeveplatsdk.bean.DevLoginResponse
import com.jaltatia.smbdeveplatsdk.bean.DeviceBeanForOnboarding
import com.jaltatia.smbdeveplatsdk.bean.DeviceBeanFromOnvif
import com.jaltatia.smbdeveplatsdk.bean.DeviceInfoCallback
import com.jaltatia.smbdeveplatsdk.bean.ErrorCodeDetail
import com.jaltatia.smbdeveplatsdk.bean.ErrorCodeCallback
import com.jaltatia.smbdeveplatsdk.bean.ErrorCodeWithStringCallback
import com.jaltatia.smbdeveplatsdk.bean.GetAllPresetInfoCallback
import com.jaltatia.smbdeveplatsdk.bean.GetChannelDeviceListCallback
import com.jaltatia.smbdeveplatsdk.bean.GetDeviceCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetDeviceDetailsCallback
import com.jaltatia.smbdeveplatsdk.bean.GetDeviceInProAppAndParam
import com.jaltatia.smbdeveplatsdk.bean.GetDeviceInProAppOrParam
import com.jaltatia.smbdeveplatsdk.bean.GetDeviceListCallback
import com.jaltatia.smbdeveplatsdk.bean.GetDeviceOsdInfoCallback
import com.jaltatia.smbdeveplatsdk.bean.GetDeviceVideoInfoCallback
import com.jaltatia.smbdeveplatsdk.bean.GetDevicesBindStatusCallback
import com.jaltatia.smbdeveplatsdk.bean.GetFishEyeCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetFocusCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetFontDisplayCallback
import com.jaltatia.smbdeveplatsdk.bean.GetMaskInfoCallback
import com.jaltatia.smbdeveplatsdk.bean.GetMicrophoneCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetMicrophoneConfigCallback
import com.jaltatia.smbdeveplatsdk.bean.GetMotorCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetNVRNotAddedIpcInfoCallback
import com.jaltatia.smbdeveplatsdk.bean.GetOsdCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetPtzCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetPtzSupportCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetRecordLoopInfoCallback
import com.jaltatia.smbdeveplatsdk.bean.GetScaleCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetSdCardInfoCallback
import com.jaltatia.smbdeveplatsdk.bean.GetSpeakerCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.GetSpeakerConfigCallback
import com.jaltatia.smbdeveplatsdk.bean.GetSwitchTypeCallback
import com.jaltatia.smbdeveplatsdk.bean.GetTalkCapabilityCallback
import com.jaltatia.smbdeveplatsdk.bean.IpcToAddParam
import com.jaltatia.smbdeveplatsdk.bean.LoadPageRegionListener
import com.jaltatia.smbdeveplatsdk.bean.OnFetchPlaybackListCallback
import com.jaltatia.smbdeveplatsdk.bean.OnSearchYearCallback
import com.jaltatia.smbdeveplatsdk.bean.PlaybackInfo
import com.jaltatia.smbdeveplatsdk.bean.ReqAddRegionCallback
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKChannelDevice
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceBean
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceBindStatusInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceCapabilityBean
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceFailInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceID
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceStreamInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKFishEyeCapability
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKFocusCapability
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKMicrophoneCapability
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKMicrophoneConfig
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKModuleSpec
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKMotorCapability
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKNotAddedIpcInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKOSDFontInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKOSDLabelInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKOsdCapability
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKOsdInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKOsdTimeInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKPlaybackScaleCapability
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKPresetInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKPtzCapability
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKRegionBean
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKSdCardInfo
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKSpeakerCapability
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKSpeakerConfig
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKTalkCapability
import com.jaltatia.smbdeveplatsdk.bean.SetTriggerManualMsgAlarmCallback
import com.jaltatia.smbdeveplatsdk.bean.SmartConfigCallback
import com.jaltatia.smbdeveplatsdk.bean.SoftApConnectStatus
import com.jaltatia.smbdeveplatsdk.bean.TPWOnboardWifiInfo
import com.jaltatia.smbdeveplatsdk.bean.TPWifiScanResult
import com.jaltatia.smbdeveplatsdk.bean.VideoDeviceID
import com.jaltatia.smbdeveplatsdk.util.SMBCloudSDKCommonUtils
import com.jaltatia.smbdeveplatsdk.util.SMBCloudSDKLog
import com.jaltatia.smbdeveplatsdk.util.clearGsonInstance
import com.jaltatia.smbdeveplatsdk.util.fromJson
import com.jaltatia.smbdeveplatsdk.util.toJson

import java.util.Calendar

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Kotlin creates this singleton lazily, so the first access of any member runs the init block
 * below and loads the native library before any external function can be reached.
 */
object SMBCloudSDKContext {

    /**
     * Zero means success and every failure code defined here is negative. isRequestSuccess() tests
     * only against EC_OK, and errorMessages holds local text for each of the other ten constants.
     */
    const val EC_OK = 0
    const val EC_GENERAL = -1
    const val EC_TIMEOUT = -2
    const val EC_BUSY = -3
    const val EC_DEVICE_NOT_FOUND = -6
    const val EC_DEVICE_LIST_FULL = -7
    const val EC_DEVICE_EXISTED = -9
    const val EC_NOT_SUPPORTED = -14
    const val EC_NET_ERROR = -15
    const val EC_INSUFFICIENT_SPACE = -17
    const val EC_DEVICE_OFFLINE = -19

    /**
     * Resolves to "SMBCloudSDKContext" at runtime and is used as the log tag for every
     * SMBCloudSDKLog.fullD call in the object.
     */
    val tag: String = this::class.java.simpleName

    /**
     * Runs exactly once per process when the object is first touched. If the library cannot be
     * loaded, System.loadLibrary throws UnsatisfiedLinkError and the object fails to initialise,
     * so no external function here can be called.
     */
    init {
        System.loadLibrary("smbdeveplatsdk")
    }

    /**
     * Local message table consulted by getErrorCodeMessage() before it asks native code. It covers
     * all ten negative constants above. Any other code, such as a cloud error, falls through to
     * getErrorCodeMsgNative.
     */
    private val errorMessages: Map<Int, String> = mapOf(
        EC_GENERAL to "网络错误",
        EC_TIMEOUT to "操作超时",
        EC_BUSY to "系统忙",
        EC_DEVICE_NOT_FOUND to "设备不存在",
        EC_DEVICE_LIST_FULL to "设备已经达到数量上限",
        EC_DEVICE_EXISTED to "已添加此设备，无需重复添加",
        EC_NOT_SUPPORTED to "设备版本过低",
        EC_NET_ERROR to "网络连接失败，请稍后再试",
        EC_INSUFFICIENT_SPACE to "存储空间不足",
        EC_DEVICE_OFFLINE to "设备已离线，请重新刷新设备列表"
    )

    /**
     * Holds the application context only between init() and deInit(). While it is null,
     * getContext() throws, so every caller of getContext() depends on init() having run first.
     */
    private var appContext: Context? = null

    /**
     * Called once from init() with the device UUID, a fixed SDK version, a fixed client type and
     * the OS version and model strings from SMBCloudSDKCommonUtils.
     */
    private external fun initPipeManager(
        uuid: String,
        version: String,
        clientType: String,
        systemVersion: String,
        model: String
    )

    /**
     * Fills devs in place with discovered devices and returns an error code. The caller must pass
     * a mutable list and read it after the call returns.
     */
    private external fun devReqDiscoverNative(
        ip: String,
        devs: ArrayList<DeviceBeanFromOnvif>
    ): Int

    /**
     * Private overload with the same name as the public devReqDiscover. Kotlin picks it by its
     * (String, ArrayList) parameters, so the public coroutine version can call it without
     * recursing into itself.
     */
    private fun devReqDiscover(ip: String, devs: ArrayList<DeviceBeanFromOnvif>): Int {
        return devReqDiscoverNative(ip, devs)
    }

    /**
     * Fails fast with NullPointerException when init() has not run or deInit() has already cleared
     * the context, instead of returning null to callers.
     */
    fun getContext(): Context {
        return appContext ?: throw NullPointerException("SmbCloudSDKContext not init yet")
    }

    /**
     * Stores context.applicationContext rather than the passed context, so the singleton never
     * holds an Activity beyond its lifetime. Calling init() again replaces the stored context and
     * calls initPipeManager again.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        initPipeManager(
            SMBCloudSDKCommonUtils.getUUID(),
            "1.0.0",
            "SMBCloudSDK_Android",
            SMBCloudSDKCommonUtils.getSystemVersion(),
            SMBCloudSDKCommonUtils.getSystemModel()
        )
    }

    /**
     * Resets only Kotlin-side state, the shared Gson instance and the stored context. After this,
     * getContext() throws until init() is called again.
     */
    fun deInit() {
        clearGsonInstance()
        appContext = null
    }

    private external fun setAKSKNative(ak: String, sk: String, terminalId: String)

    private external fun setAccessTokenNative(accessToken: String): Int

    /**
     * The terminal id passed with the key pair comes from SMBCloudSDKCommonUtils.getUUID(), the
     * same call that supplies the uuid given to initPipeManager in init().
     */
    fun setAkSk(ak: String, sk: String) {
        val uuid = SMBCloudSDKCommonUtils.getUUID()
        setAKSKNative(ak = ak, sk = sk, terminalId = uuid)
    }

    /**
     * Requests launched in this scope are cancelled automatically when the owner's lifecycle
     * reaches DESTROYED, because lifecycleScope is bound to that lifecycle.
     */
    fun getLifecycleScope(lifecycleOwner: LifecycleOwner): CoroutineScope {
        return lifecycleOwner.lifecycleScope
    }

    /**
     * Each call returns a fresh scope backed by a SupervisorJob on the Main dispatcher. The caller
     * owns it and must cancel it, for example with cancel(), since nothing here tracks it.
     */
    fun getNewMainScope(): CoroutineScope {
        return MainScope()
    }

    /**
     * cancelChildren cancels every job launched in the scope but leaves the scope's own Job
     * active, so the same scope can launch new requests afterwards. A suspended request is
     * cancelled at its suspension point and its callback is not called.
     */
    fun cancelRequests(coroutineScope: CoroutineScope) {
        coroutineScope.coroutineContext.cancelChildren()
    }

    /**
     * Runs the native network discovery for the phone's current IP and reports the devices found
     * on the Main dispatcher.
     */
    fun devReqDiscover(
        scope: CoroutineScope,
        callback: (errorCode: Int, ArrayList<DeviceBeanFromOnvif>) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // The address is looked up inside the IO coroutine. A null result means the device has
            // no usable local address.
            val ipAddress: String? = SMBCloudSDKCommonUtils.getIPAddress(getContext())
            // With no address the callback receives EC_NET_ERROR and an empty list, and native
            // discovery is never started.
            if (ipAddress == null) {
                scope.launch(Dispatchers.Main) {
                    callback(EC_NET_ERROR, arrayListOf())
                }
                // Ends the IO coroutine right after posting the error callback, so the discovery
                // code below does not run on the null path.
                return@launch
            }
            // Empty list that the native discovery call fills in place. It is later passed to the
            // callback on both the success and failure paths.
            val result = arrayListOf<DeviceBeanFromOnvif>()
            val errorCode: Int = withContext(Dispatchers.IO) {
                devReqDiscover(ipAddress, result)
            }
            // Success needs both EC_OK and at least one device. For example, native returning
            // EC_OK with zero devices is reported as EC_GENERAL with an empty list, and a non-zero
            // native code is also replaced by EC_GENERAL, so the real native code is not
            // forwarded.
            if (result.isNotEmpty() && errorCode == EC_OK) {
                SMBCloudSDKLog.fullD(tag, "Discovered devices: ${toJson(result)}")
                // Posts the callback as a separate child of scope, so the IO coroutine can finish
                // first. If scope is cancelled before the posted coroutine starts, the callback
                // does not run.
                scope.launch(Dispatchers.Main) {
                    callback(errorCode, result)
                }
            } else {
                // On the failure path the IO coroutine itself waits for the callback to finish on
                // Main before it completes.
                withContext(Dispatchers.Main) {
                    callback(EC_GENERAL, result)
                }
            }
        }
    }

    /**
     * Starts a smart-config onboarding. The outcome is reported through the SmartConfigCallback
     * object rather than through a return value.
     */
    internal external fun requestSmartConfigDeviceNative(
        qrcode: String,
        ssid: String,
        pwd: String,
        timeOut: Int,
        ip: String,
        callback: SmartConfigCallback
    )

    private external fun reqStopSmartConfigNative()

    /**
     * Sends Wi-Fi credentials and a device QR code to native smart config and suspends until the
     * result arrives. timeOut is passed through to native unchanged.
     */
    fun reqSmartConfig(
        coroutineScope: CoroutineScope,
        qrcode: String,
        ssid: String,
        pwd: String,
        timeOut: Int,
        callback: (errorCode: Int, deviceInfo: DeviceBeanFromOnvif?) -> Unit
    ) {
        // The IP lookup runs on the caller's thread before any coroutine starts.
        val ipAddress = SMBCloudSDKCommonUtils.getIPAddress(getContext())
        // With no address the callback runs synchronously on the caller's thread with EC_NET_ERROR
        // and a null device, and no coroutine is launched.
        if (ipAddress == null) {
            callback(EC_NET_ERROR, null)
            return
        }
        coroutineScope.launch(Dispatchers.Main) {
            // The coroutine stays suspended until the continuation held by
            // SmartConfigResultCallback is resumed with a (code, device) pair. Cancelling
            // coroutineScope in the meantime cancels the wait, and the callback is then never
            // called.
            val (errorCode: Int, deviceInfo: DeviceBeanFromOnvif?) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, DeviceBeanFromOnvif?>> ->
                requestSmartConfigDeviceNative(
                    qrcode = qrcode,
                    ssid = ssid,
                    pwd = pwd,
                    timeOut = timeOut,
                    ip = ipAddress,
                    callback = SmartConfigResultCallback(continuation)
                )
            }
            if (errorCode == EC_OK) {
                // A null deviceInfo is logged as an empty list so the message still prints on
                // success without a device object.
                SMBCloudSDKLog.fullD(tag, "onboard successfully\n${deviceInfo ?: emptyList<String>()}")
            } else {
                SMBCloudSDKLog.fullD(tag, "smartConfig failed $errorCode")
            }
            // Runs on Main after logging for both outcomes. deviceInfo can be null even when
            // errorCode is EC_OK, so callers must null-check it.
            callback(errorCode, deviceInfo)
        }
    }

    /**
     * Forwards straight to native with no coroutine and no callback. It is the stop counterpart of
     * reqSmartConfig.
     */
    fun reqStopSmartConfig() {
        reqStopSmartConfigNative()
    }

    /**
     * Blocking native call that returns a DevLoginResponse carrying both the error code and the
     * device's QR code.
     */
    internal external fun reqAddDeviceByIPNative(ip: String, port: Int, userName: String, newPwd: String, listener: ErrorCodeCallback): DevLoginResponse

    fun devReqAddDeviceByIP(
        coroutineScope: CoroutineScope,
        ip: String,
        port: Int,
        userName: String,
        newPwd: String,
        callback: (Int, String) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The native call blocks, so it runs on the IO dispatcher
            val loginResponseParam = withContext(Dispatchers.IO) {
                // The listener is built from an empty lambda, so the caller's callback is not
                // given to it. The caller receives only the errorCode and qrCode fields of the
                // returned DevLoginResponse.
                reqAddDeviceByIPNative(ip, port, userName, newPwd, ErrorCodeCallbackImpl { })
            }
            // Back on Main after withContext returns. For example, a successful add delivers
            // (EC_OK, qrCode of the added device).
            callback(loginResponseParam.errorCode, loginResponseParam.qrCode)
        }
    }

    /**
     * Returns the difference of channel ids, so a lower channel sorts first. For example, channel
     * 3 against channel 1 gives 2, placing channel 1 ahead.
     */
    private fun compareByChannelId(device1: SMBCloudSDKDeviceBean, device2: SMBCloudSDKDeviceBean): Int =
        device1.channelId - device2.channelId

    /**
     * Rebuilds deviceList in place. Channel IPCs are moved off the top level and into the
     * channelDeviceList of their parent NVR, which changes what every holder of this list sees.
     */
    fun devMergeChannelListToNVR(deviceList: ArrayList<SMBCloudSDKDeviceBean>) {
        // Snapshot taken before clear(). Without it the filters below would read the emptied list
        // and every channel device would be lost.
        val prevDeviceList = ArrayList(deviceList)
        deviceList.clear()

        // Keeps non-channel devices in their original order. Channel IPCs are not re-added here,
        // so any that match no NVR vanish from the result.
        val nonChannelDeviceList = prevDeviceList.filter { !it.isChannelIPC() }
        deviceList.addAll(nonChannelDeviceList)
        // Filtered from the rebuilt list, so each NVR is the same instance the caller holds and
        // the child-list updates below are visible through deviceList.
        val nvrList = deviceList.filter { it.isNVR() }
        nvrList.forEach { nvr: SMBCloudSDKDeviceBean ->
            val currentNVRChannelList: List<SMBCloudSDKDeviceBean> = prevDeviceList.filter { it.isChannelIPC() && (it.parentMac == nvr.mac || it.parentQrCode == nvr.qrCode) }
            // Clearing first replaces the old children rather than appending to them, so calling
            // the merge repeatedly on refreshed lists does not create duplicates.
            nvr.channelDeviceList.clear()
            nvr.channelDeviceList.addAll(currentNVRChannelList)
            // Orders each NVR's children by ascending channelId using compareByChannelId.
            nvr.channelDeviceList.sortWith(Comparator(::compareByChannelId))
        }
    }

    /**
     * Resolves text in a fixed order: EC_OK gives an empty string, then the re-login codes give
     * one shared message, then errorMessages, and only then the native lookup. For example,
     * EC_BUSY comes from the local table, while a code in neither set is asked of
     * getErrorCodeMsgNative.
     */
    fun getErrorCodeMessage(errorCode: Int): String {
        return if (errorCode == EC_OK) {
            ""
        } else {
            if (isUserReLoginError(errorCode)) {
                "用户重新登陆"
            } else {
                errorMessages[errorCode] ?: getErrorCodeMsgNative(errorCode)
            }
        }
    }

    /**
     * Matches exactly eight fixed codes. Every one of them maps to the same re-login text in
     * getErrorCodeMessage, ahead of the local table and the native lookup.
     */
    private fun isUserReLoginError(errorCode: Int): Boolean {
        return errorCode == -82402 ||
                errorCode == -201201 ||
                errorCode == -201203 ||
                errorCode == -20651 ||
                errorCode == -20652 ||
                errorCode == -20852 ||
                errorCode == -81700 ||
                errorCode == -81701
    }

    /**
     * Only zero counts as success, so any positive code is treated as a failure too.
     */
    fun isRequestSuccess(errorCode: Int): Boolean {
        return errorCode == EC_OK
    }

    /**
     * Blocking native activation call that returns an error code directly rather than through a
     * listener.
     */
    internal external fun devReqActivateNative(ip: String, deviceType: Int, userName: String, port: Int, oldPwd: String, newPwd: String): Int

    fun devReqActivateDeviceByIP(
        coroutineScope: CoroutineScope,
        ip: String,
        deviceType: Int,
        userName: String,
        port: Int,
        newPwd: String,
        callback: (Int) -> Unit
    ) {
        // Runs on IO because the native activation blocks until the device answers. Only the
        // callback is switched to Main.
        coroutineScope.launch(Dispatchers.IO) {
            // oldPwd is always passed as an empty string by this wrapper, so callers have no way
            // to supply a previous password.
            val errorCode: Int = devReqActivateNative(ip, deviceType, userName, port, "", newPwd)
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Fills devs in place with the Wi-Fi networks the device reports and returns an error code.
     */
    internal external fun getScannedWifiListNative(devs: ArrayList<TPWOnboardWifiInfo>, ip: String, port: Int): Int

    /**
     * Asks the device at ip and port for its scanned Wi-Fi list. The list is delivered together
     * with the code whatever the code is, so callers should check the code before trusting the
     * list.
     */
    fun getScannedWifiList(
        coroutineScope: CoroutineScope,
        ip: String,
        port: Int,
        callback: (Int, ArrayList<TPWOnboardWifiInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            // Filled by the native call and then handed to the callback on Main.
            val resultList = arrayListOf<TPWOnboardWifiInfo>()
            val errorCode = withContext(Dispatchers.IO) {
                getScannedWifiListNative(resultList, ip, port)
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, resultList)
            }
        }
    }

    /**
     * Blocking call that returns both an error code and a connection status in one
     * SoftApConnectStatus object.
     */
    internal external fun onboardReqQueryConnectStatusNative(
        ip: String,
        port: Int
    ): SoftApConnectStatus

    /**
     * Delivers the raw status integer alongside the code, and the meaning of each status value is
     * left to the caller. The native call runs on IO because it blocks.
     */
    fun onboardReqQueryConnectStatus(
        coroutineScope: CoroutineScope,
        ip: String,
        port: Int,
        callback: (Int, Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            val response = onboardReqQueryConnectStatusNative(ip, port)
            withContext(Dispatchers.Main) {
                callback(response.errorCode, response.status)
            }
        }
    }

    /**
     * Blocking call that sends the chosen Wi-Fi network to the device and returns a
     * DeviceBeanForOnboarding with its own errorCode.
     */
    internal external fun onboardReqSendWifiInfoNative(
        ip: String,
        deviceType: Int,
        port: Int,
        wifiInfoEntity: TPWifiScanResult
    ): DeviceBeanForOnboarding

    /**
     * The callback receives response.errorCode and the same response object, so the code is
     * available both as the first argument and inside the second.
     */
    fun onboardReqSendWifiInfo(
        coroutineScope: CoroutineScope,
        ip: String,
        deviceType: Int,
        port: Int,
        wifiInfoEntity: TPWifiScanResult,
        callback: (Int, DeviceBeanForOnboarding) -> Unit
    ) {
        // Runs on IO because the send blocks until the device responds, then switches to Main only
        // for the callback.
        coroutineScope.launch(Dispatchers.IO) {
            val response = onboardReqSendWifiInfoNative(ip, deviceType, port, wifiInfoEntity)
            withContext(Dispatchers.Main) {
                callback(response.errorCode, response)
            }
        }
    }

    private external fun reqGenerateAudioWifiConfigVoiceNative(
        version: Int,
        ssid: String,
        pwd: String,
        qrcode: String,
        broadcast: Int,
        useNewSonicWave: Boolean
    ): ByteArray

    /**
     * Synchronous pass-through with no dispatcher switch, so the native work runs on whatever
     * thread calls it. All six arguments are forwarded unchanged and the ByteArray from native is
     * returned as is.
     */
    fun onboardAudioWifiConfigGenerator(
        version: Int,
        ssid: String,
        password: String,
        qrCode: String,
        broadcast: Int,
        useNewSonicWave: Boolean
    ): ByteArray {
        return reqGenerateAudioWifiConfigVoiceNative(version, ssid, password, qrCode, broadcast, useNewSonicWave)
    }

    /**
     * Binds a device by QR code and device login credentials. It returns an error code and also
     * takes a listener.
     */
    internal external fun reqBindDeviceByQrCodeNative(qrCode: String, deviceUserName: String, deivcePassword: String, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main, calls the native bind there and passes its returned code to the callback.
     */
    fun reqBindDeviceByQrCode(
        coroutineScope: CoroutineScope,
        qrCode: String,
        deviceUserName: String,
        devicePassword: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqBindDeviceByQrCodeNative(qrCode, deviceUserName, devicePassword, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Binds a device identified by MAC address, using the given device login credentials.
     */
    internal external fun reqBindNmsDeviceByMacNative(mac: String, deviceUserName: String, devicePassword: String, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and hands the native function's returned code to the callback.
     */
    fun reqBindNmsDeviceByMac(
        coroutineScope: CoroutineScope,
        mac: String,
        deviceUserName: String,
        devicePassword: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqBindNmsDeviceByMacNative(mac, deviceUserName, devicePassword, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Returns nothing itself. The HTTP-style result, an error code plus a response body string,
     * arrives only through the callback object.
     */
    private external fun cloudReqSendRequestNative(requestUrl: String, requestBody: String, callback: ErrorCodeWithStringCallback)

    /**
     * Sends a request to requestUrl and suspends the caller until native reports back. It runs in
     * whatever coroutine calls it, so cancelling that coroutine cancels the wait.
     */
    suspend fun <T> susCloudReqSendRequest(
        requestUrl: String,
        requestBody: T
    ): CommonCloudResponse = suspendCancellableCoroutine { continuation: CancellableContinuation<CommonCloudResponse> ->
        val dataMapString = if (requestBody is String) requestBody else {
            toJson(requestBody)
        }
        // Logs the outgoing body as sent, after serialisation.
        SMBCloudSDKLog.fullD(tag, dataMapString)
        cloudReqSendRequestNative(requestUrl, dataMapString, object : ErrorCodeWithStringCallback {
            // Each path resumes the continuation exactly once and then returns, so no path can
            // resume it a second time.
            override fun onCallback(errorCode: Int, response: String) {
                // 接口返回异常
                if (errorCode != EC_OK) {
                    SMBCloudSDKLog.fullD(tag, "request failed $errorCode")
                    // On failure the body is not parsed. The caller gets a CommonCloudResponse
                    // whose errorCode wraps the native code in ErrorCodeDetail.
                    continuation.resume(CommonCloudResponse(errorCode = ErrorCodeDetail(errorCode)))
                    return
                }
                // On success the whole response text is deserialised into CommonCloudResponse, and
                // the caller reads the result from the parsed fields.
                val cloudResponse = fromJson(response, CommonCloudResponse::class.java)
                SMBCloudSDKLog.fullD(tag, response)
                continuation.resume(cloudResponse)
            }
        })
    }

    /**
     * Drives the pan-tilt motor of a channel with a direction and a speed. The values are passed
     * through unchanged.
     */
    internal external fun reqPtzMotionCtrlNative(
        qrCode: String,
        mac: String,
        channelId: Int,
        direction: Int,
        speed: Int,
        callback: ErrorCodeCallback
    ): Int

    /**
     * Launches on Main and calls the native motion control there, then passes the returned code to
     * the callback.
     */
    fun reqPtzMotionCtrl(
        scope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        direction: Int,
        speed: Int,
        callback: (errorCode: Int) -> Unit
    ) {
        scope.launch(Dispatchers.Main) {
            val errorCode = reqPtzMotionCtrlNative(qrCode, mac, channelId, direction, speed, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Starts a speaker-config read and returns an error code synchronously. The config object
     * itself arrives later through GetSpeakerConfigCallback.
     */
    internal external fun reqGetSpeakerConfigNative(qrCode: String, mac: String, channelId: Int, callback: GetSpeakerConfigCallback): Int

    /**
     * Reads a channel's speaker configuration. The result is delivered on Main as the config
     * together with its own errorCode.
     */
    fun reqGetSpeakerConfig(
        scope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, SMBCloudSDKSpeakerConfig) -> Unit
    ) {
        scope.launch(Dispatchers.Main) {
            // Suspends until GetSpeakerConfigCallbackImpl resumes the continuation with a config
            // object. errorCode here holds only the synchronous return value of the native call.
            val config: SMBCloudSDKSpeakerConfig = suspendCancellableCoroutine { continuation: CancellableContinuation<SMBCloudSDKSpeakerConfig> ->
                val errorCode = reqGetSpeakerConfigNative(qrCode, mac, channelId, GetSpeakerConfigCallbackImpl(continuation))
                continuation.invokeOnCancellation {
                    if (continuation.isCancelled) {
                        continuation.resume(SMBCloudSDKSpeakerConfig(errorCode = errorCode))
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // The code given to the callback is the one inside the returned config, not the
                // value returned by the native call.
                callback(config.errorCode, config)
            }
        }
    }

    /**
     * Writes mute, volume and output device type for one channel in a single call.
     */
    internal external fun reqSetSpeakerConfigNative(qrCode: String, mac: String, channelId: Int, mute: Boolean, volume: Int, outputDeviceType: String, callback: ErrorCodeCallback): Int

    /**
     * Launches on Main, calls the native setter with all three speaker settings, then reports the
     * returned code.
     */
    fun reqSetSpeakerConfig(
        scope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        mute: Boolean,
        volume: Int,
        outputDeviceType: String,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.Main) {
            val errorCode = reqSetSpeakerConfigNative(qrCode, mac, channelId, mute, volume, outputDeviceType, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Native fallback used by getErrorCodeMessage for codes that are neither re-login codes nor
     * entries in errorMessages.
     */
    private external fun getErrorCodeMsgNative(errorCode: Int): String

    /**
     * Starts a microphone-config read. The config arrives through GetMicrophoneConfigCallback and
     * the Int return is only the synchronous start status.
     */
    internal external fun reqGetMicrophoneConfigNative(qrCode: String, mac: String, channelId: Int, callback: GetMicrophoneConfigCallback): Int

    /**
     * Mirrors reqGetSpeakerConfig for the microphone. The callback receives config.errorCode and
     * the config object.
     */
    fun reqGetMicrophoneConfig(
        scope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, SMBCloudSDKMicrophoneConfig) -> Unit
    ) {
        scope.launch(Dispatchers.Main) {
            // Suspends until GetMicrophoneConfigCallbackImpl resumes with the config. Cancelling
            // the scope cancels this wait.
            val config: SMBCloudSDKMicrophoneConfig = suspendCancellableCoroutine { continuation: CancellableContinuation<SMBCloudSDKMicrophoneConfig> ->
                val errorCode = reqGetMicrophoneConfigNative(qrCode, mac, channelId, GetMicrophoneConfigCallbackImpl(continuation))
                continuation.invokeOnCancellation {
                    if (continuation.isCancelled) {
                        continuation.resume(SMBCloudSDKMicrophoneConfig(errorCode = errorCode))
                    }
                }
            }
            withContext(Dispatchers.Main) {
                callback(config.errorCode, config)
            }
        }
    }

    /**
     * Writes mute, volume and the two cancellation flags together, so all four values must be
     * supplied on every call.
     */
    internal external fun reqSetMicrophoneConfigNative(qrCode: String, mac: String, channelId: Int, mute: Boolean, volume: Int, noiseCancelling: Boolean, echoCancelling: Boolean, callback: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned by the native microphone setter.
     */
    fun reqSetMicrophoneConfig(
        scope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        mute: Boolean,
        volume: Int,
        noiseCancelling: Boolean,
        echoCancelling: Boolean,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.Main) {
            val errorCode = reqSetMicrophoneConfigNative(qrCode, mac, channelId, mute, volume, noiseCancelling, echoCancelling, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Turns the channel's privacy mask on or off and returns an error code.
     */
    internal external fun reqSetMaskInfoNative(qrCode: String, mac: String, channelId: Int, enabled: Boolean, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and delivers the native setter's returned code to the callback. enabled is
     * passed through unchanged.
     */
    fun reqSetMaskInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        enabled: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqSetMaskInfoNative(qrCode, mac, channelId, enabled, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Clears an OSD watermark entry. type selects which one and is passed to native unchanged.
     */
    internal external fun reqClearOsdWatermarkInfoNative(qrCode: String, mac: String, channelId: Int, type: Int, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main, calls the native clear and passes the returned code to the callback.
     */
    fun reqClearOsdWatermarkInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        type: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqClearOsdWatermarkInfoNative(qrCode, mac, channelId, type, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Sets the shared watermark limits and styling: the maximum label count, maximum solid
     * sequence, colour string and font size.
     */
    internal external fun reqModifyOsdWatermarkBasicInfoNative(qrCode: String, mac: String, channelId: Int, maxLabelNumber: Int, maxSolidSequence: Int, color: String, fontSize: Int, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned after writing the basic watermark settings.
     */
    fun reqModifyOsdWatermarkBasicInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        maxLabelNumber: Int,
        maxSolidSequence: Int,
        color: String,
        fontSize: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqModifyOsdWatermarkBasicInfoNative(qrCode, mac, channelId, maxLabelNumber, maxSolidSequence, color, fontSize, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Writes the dynamic watermark's text and its horizontal and vertical coordinates.
     */
    internal external fun reqModifyOsdWatermarkDynamicInfoNative(qrCode: String, mac: String, channelId: Int, content: String, horizontalCoordinate: Int, verticalCoordinate: Int, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main, passes content and both coordinates to native unchanged, and reports the
     * returned code.
     */
    fun reqModifyOsdWatermarkDynamicInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        content: String,
        horizontalCoordinate: Int,
        verticalCoordinate: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqModifyOsdWatermarkDynamicInfoNative(qrCode, mac, channelId, content, horizontalCoordinate, verticalCoordinate, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Writes one solid watermark. sequence picks the entry, and ifShow is an Int flag passed
     * through as is.
     */
    internal external fun reqModifyOsdWatermarkSolidInfoNative(qrCode: String, mac: String, channelId: Int, sequence: Int, content: String, horizontalCoordinate: Int, verticalCoordinate: Int, ifShow: Int, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned by the native solid-watermark setter.
     */
    fun reqModifyOsdWatermarkSolidInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        sequence: Int,
        content: String,
        horizontalCoordinate: Int,
        verticalCoordinate: Int,
        ifShow: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqModifyOsdWatermarkSolidInfoNative(qrCode, mac, channelId, sequence, content, horizontalCoordinate, verticalCoordinate, ifShow, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Starts a mask-state read. The enabled flag comes back through GetMaskInfoCallback.
     */
    internal external fun reqGetMaskInfoNative(qrCode: String, mac: String, channelId: Int, listener: GetMaskInfoCallback): Int

    /**
     * Delivers (code, enabled) on Main once GetMaskInfoCallbackImpl resumes the continuation with
     * that pair.
     */
    fun reqGetMaskInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, Boolean) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Destructures the pair the callback resumes with, so both values come from the native
            // listener rather than the synchronous return.
            val (errorCode: Int, enabled: Boolean) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, Boolean>> ->
                val errorCode: Int = reqGetMaskInfoNative(
                    qrCode = qrCode,
                    mac = mac,
                    channelId = channelId,
                    listener = GetMaskInfoCallbackImpl(continuation)
                )
                continuation.invokeOnCancellation {
                    if (continuation.isCancelled) {
                        continuation.resume(Pair(errorCode, false))
                    }
                }
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, enabled)
            }
        }
    }

    private external fun reqGetFocusCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetFocusCapabilityCallback): Int

    /**
     * Suspends the calling coroutine with no scope of its own. The native Int return is ignored
     * and the (code, capability) pair comes only from SusFocusCapabilityCallback resuming the
     * continuation.
     */
    suspend fun susReqGetFocusCapability(
        qrCode: String,
        mac: String,
        channelId: Int
    ): Pair<Int, SMBCloudSDKFocusCapability> {
        return suspendCancellableCoroutine { continuation ->
            reqGetFocusCapabilityNative(
                qrCode,
                mac,
                channelId,
                SusFocusCapabilityCallback(continuation)
            )
        }
    }

    /**
     * Starts an OSD read. The full SMBCloudSDKOsdInfo arrives through GetDeviceOsdInfoCallback.
     */
    internal external fun reqGetDeviceOsdInfoNative(qrCode: String, mac: String, channelId: Int, listener: GetDeviceOsdInfoCallback): Int

    /**
     * Delivers the OSD info and its embedded errorCode on Main once the listener resumes the
     * continuation.
     */
    fun reqGetDeviceOsdInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, SMBCloudSDKOsdInfo) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Waits for GetDeviceOsdInfoCallbackImpl to resume with an info object. errorCode here
            // is the synchronous start status only.
            val osdInfo: SMBCloudSDKOsdInfo = suspendCancellableCoroutine { continuation: CancellableContinuation<SMBCloudSDKOsdInfo> ->
                val errorCode = reqGetDeviceOsdInfoNative(
                    qrCode = qrCode,
                    mac = mac,
                    channelId = channelId,
                    listener = GetDeviceOsdInfoCallbackImpl(continuation)
                )
                continuation.invokeOnCancellation {
                    if (continuation.isCancelled) {
                        continuation.resume(SMBCloudSDKOsdInfo(errorCode = errorCode))
                    }
                }
            }
            withContext(Dispatchers.Main) {
                callback(osdInfo.errorCode, osdInfo)
            }
        }
    }

    /**
     * Starts an OSD capability query whose result arrives through GetOsdCapabilityCallback.
     */
    internal external fun reqGetDeviceOsdCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetOsdCapabilityCallback): Int

    /**
     * Suspends until SusOsdCapabilityCallback resumes with a (code, capability) pair, then reports
     * both on Main.
     */
    fun reqGetDeviceOsdCapability(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, SMBCloudSDKOsdCapability) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, osdCapability) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, SMBCloudSDKOsdCapability>> ->
                reqGetDeviceOsdCapabilityNative(qrCode, mac, channelId, SusOsdCapabilityCallback(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, osdCapability)
            }
        }
    }

    /**
     * Writes the date and week time settings, the font and the full label list in one call.
     * Parameter data is the date-style time info.
     */
    internal external fun reqModifyDeviceOsdInfoNative(qrCode: String, mac: String, channelId: Int, data: SMBCloudSDKOsdTimeInfo, week: SMBCloudSDKOsdTimeInfo, font: SMBCloudSDKOSDFontInfo, labelInfoList: ArrayList<SMBCloudSDKOSDLabelInfo>, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main, passes every OSD part to native by name and reports the returned code.
     */
    fun reqModifyDeviceOsdInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        data: SMBCloudSDKOsdTimeInfo,
        week: SMBCloudSDKOsdTimeInfo,
        font: SMBCloudSDKOSDFontInfo,
        labelInfoList: ArrayList<SMBCloudSDKOSDLabelInfo>,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqModifyDeviceOsdInfoNative(
                qrCode = qrCode,
                mac = mac,
                channelId = channelId,
                data = data,
                week = week,
                font = font,
                labelInfoList = labelInfoList,
                listener = ErrorCodeCallbackImpl(callback)
            )
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Starts a font-display read. The Boolean result comes back through GetFontDisplayCallback.
     */
    internal external fun reqGetFontDisplayNative(qrCode: String, mac: String, channelId: Int, listener: GetFontDisplayCallback): Int

    /**
     * Delivers (code, flag) on Main. The flag is the second value GetFontDisplayCallbackImpl
     * resumes with.
     */
    fun reqGetFontDisplay(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, Boolean) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val result = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, Boolean>> ->
                val errorCode = reqGetFontDisplayNative(
                    qrCode = qrCode,
                    mac = mac,
                    channelId = channelId,
                    listener = GetFontDisplayCallbackImpl(continuation)
                )
                continuation.invokeOnCancellation {
                    if (continuation.isCancelled) {
                        continuation.resume(Pair(errorCode, false))
                    }
                }
            }
            withContext(Dispatchers.Main) {
                callback(result.first, result.second)
            }
        }
    }

    /**
     * Sets whether the OSD font blinks for the channel.
     */
    internal external fun reqModifyFontDisplayNative(qrCode: String, mac: String, channelId: Int, ifBlink: Boolean, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned by the native blink setter.
     */
    fun reqModifyFontDisplay(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        ifBlink: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqModifyFontDisplayNative(qrCode, mac, channelId, ifBlink, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Swaps the display order of two regions identified by their ids.
     */
    internal external fun reqSwitchRegionOrderNative(firstRegionId: String, secondRegionId: String, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main, calls the native swap and passes its code to the callback.
     */
    fun reqSwitchRegionOrder(
        coroutineScope: CoroutineScope,
        firstRegionId: String,
        secondRegionId: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqSwitchRegionOrderNative(firstRegionId, secondRegionId, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Moves the listed devices into one region. Per-device failures come back through
     * DeviceInfoCallback.
     */
    internal external fun reqMoveDeviceListToRegionNative(regionId: String, deviceList: ArrayList<SMBCloudSDKDeviceID>, listener: DeviceInfoCallback): Int

    /**
     * Delivers an overall code plus the devices that failed. For example, moving three devices
     * where one fails would deliver a one-entry failed list.
     */
    fun reqMoveDeviceListToRegion(
        coroutineScope: CoroutineScope,
        regionId: String,
        deviceList: ArrayList<SMBCloudSDKDeviceID>,
        callback: (Int, failedDeviceList: ArrayList<SMBCloudSDKDeviceFailInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, failedDeviceList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, ArrayList<SMBCloudSDKDeviceFailInfo>>> ->
                reqMoveDeviceListToRegionNative(
                    regionId = regionId,
                    deviceList = deviceList,
                    listener = MoveDeviceListToRegionCallbackImpl(continuation)
                )
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, failedDeviceList)
            }
        }
    }

    /**
     * Renames the region with the given id.
     */
    internal external fun reqEditRegionNative(
        regionName: String,
        regionId: String,
        listener: ErrorCodeCallback
    ): Int

    /**
     * Launches on Main and reports the code returned by the native rename.
     */
    fun reqEditRegion(
        coroutineScope: CoroutineScope,
        regionName: String,
        regionId: String,
        callback: (errorCode: Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqEditRegionNative(regionName, regionId, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Reboots several devices in one request, with per-device failures reported through
     * DeviceInfoCallback.
     */
    internal external fun reqRebootDeviceListNative(deviceIds: ArrayList<SMBCloudSDKDeviceID>, listener: DeviceInfoCallback): Int

    /**
     * Suspends until RebootDeviceListCallbackImpl resumes with (code, failed devices), then
     * reports both on Main.
     */
    fun reqRebootDeviceList(
        coroutineScope: CoroutineScope,
        deviceIds: ArrayList<SMBCloudSDKDeviceID>,
        callback: (errorCode: Int, failedList: ArrayList<SMBCloudSDKDeviceFailInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, failedList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, ArrayList<SMBCloudSDKDeviceFailInfo>>> ->
                reqRebootDeviceListNative(deviceIds, RebootDeviceListCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, failedList)
            }
        }
    }

    /**
     * Starts a video-info read. One SMBCloudSDKDeviceStreamInfo per stream arrives through
     * GetDeviceVideoInfoCallback.
     */
    internal external fun reqGetDeviceVideoInfoNative(qrCode: String, mac: String, channelId: Int, listener: GetDeviceVideoInfoCallback): Int

    /**
     * Delivers the code and the stream list on Main once the listener resumes the continuation.
     */
    fun reqGetDeviceVideoInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, ArrayList<SMBCloudSDKDeviceStreamInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, streamInfo) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, ArrayList<SMBCloudSDKDeviceStreamInfo>>> ->
                reqGetDeviceVideoInfoNative(qrCode, mac, channelId, GetDeviceVideoInfoCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, streamInfo)
            }
        }
    }

    /**
     * Returns nothing. The code and the URL string come only through ErrorCodeWithStringCallback.
     */
    private external fun reqGetStreamUrlNative(qrCode: String, mac: String, channelId: Int, clientType: String, streamType: String, resolution: Int, listener: ErrorCodeWithStringCallback)

    /**
     * Suspends in the caller's coroutine until SuspendErrorCodeStringCallbackImpl resumes with
     * (code, url). All stream parameters are forwarded unchanged.
     */
    suspend fun susReqGetStreamUrl(
        qrCode: String,
        mac: String,
        channelId: Int,
        clientType: String,
        streamType: String,
        resolution: Int
    ): Pair<Int, String> {
        return suspendCancellableCoroutine { continuation ->
            reqGetStreamUrlNative(qrCode, mac, channelId, clientType, streamType, resolution, SuspendErrorCodeStringCallbackImpl(continuation))
        }
    }

    /**
     * Fetches details for a device or channel. childMac selects a child device.
     */
    internal external fun reqGetDeviceDetailsNative(qrCode: String, mac: String, channelId: Int, childMac: String, listener: GetDeviceDetailsCallback): Int

    /**
     * The callback's device parameter is typed nullable, but the value passed is the non-null bean
     * the continuation resumed with, and its errorCode is the reported code.
     */
    fun reqGetDeviceDetails(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, deviceInfo: SMBCloudSDKDeviceBean?) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val deviceBean = suspendCancellableCoroutine { continuation: CancellableContinuation<SMBCloudSDKDeviceBean> ->
                reqGetDeviceDetailsNative(qrCode, mac, channelId, "", GetDeviceDetailsCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(deviceBean.errorCode, deviceBean)
            }
        }
    }

    /**
     * One query for IPCs the NVR has found but not added. The result includes whether the NVR is
     * still discovering.
     */
    internal external fun reqGetNotAddedIpcInfoByNvrNative(qrCode: String, mac: String, listener: GetNVRNotAddedIpcInfoCallback): Int

    /**
     * Reports a single snapshot with the raw isDiscovering flag, leaving any repeat queries to the
     * caller.
     */
    fun reqGetNotAddedIpcInfoByNvr(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        callback: (Int, isDiscovering: Boolean, ArrayList<SMBCloudSDKNotAddedIpcInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, isDiscovering, notAddedIpcList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Triple<Int, Boolean, ArrayList<SMBCloudSDKNotAddedIpcInfo>>> ->
                reqGetNotAddedIpcInfoByNvrNative(qrCode, mac, GetNVRNotAddedIpcInfoCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, isDiscovering, notAddedIpcList)
            }
        }
    }

    // Polls the NVR every 1.5 s until its discovery has finished
    internal suspend fun susReqGetNotAddedIpcInfoByNvr(qrCode: String, mac: String): Triple<Int, Boolean, ArrayList<SMBCloudSDKNotAddedIpcInfo>> {
        // Uses NotAddedIpcInfoResultCallback rather than the callback class used by the
        // single-shot wrapper, and suspends until it resumes with the triple.
        val discoverResult = suspendCancellableCoroutine { continuation: CancellableContinuation<Triple<Int, Boolean, ArrayList<SMBCloudSDKNotAddedIpcInfo>>> ->
            reqGetNotAddedIpcInfoByNvrNative(qrCode, mac, NotAddedIpcInfoResultCallback(continuation))
        }
        // A failed pass ends polling at once. It keeps the code and the isDiscovering flag but
        // replaces the list with an empty one.
        if (discoverResult.first != EC_OK) {
            return Triple(discoverResult.first, discoverResult.second, arrayListOf<SMBCloudSDKNotAddedIpcInfo>())
        }
        // Polling ends once the second element (isDiscovering) is false. Until then it waits
        // 1500 ms and asks again, with no cap on the number of passes. Cancelling the calling
        // scope ends the wait at delay().
        if (!discoverResult.second) {
            // The NVR reports discovery finished, so this pass's list is the final result.
            return discoverResult
        } else {
            // Worked case: if the passes return discovering, then discovering, then finished, two
            // 1500 ms delays pass and the third pass's triple is returned.
            delay(1500)
            return susReqGetNotAddedIpcInfoByNvr(qrCode, mac)
        }
    }

    /**
     * Runs the polling search to completion and delivers only the code and the final list.
     */
    fun reqDiscoverNotAddedIPCByNvr(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        callback: (Int, ArrayList<SMBCloudSDKNotAddedIpcInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // isDiscovering is dropped because polling returns only after a finished pass or a
            // failed one.
            val (errorCode, _, notAddedIpcList) = susReqGetNotAddedIpcInfoByNvr(qrCode, mac)
            callback(errorCode, notAddedIpcList)
        }
    }

    /**
     * Sets the flip and rotate modes of a channel's image. Both are Int values passed through
     * unchanged.
     */
    internal external fun reqSetSwitchTypeNative(qrCode: String, mac: String, channelId: Int, flipType: Int, rotateType: Int, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned by the native flip and rotate setter.
     */
    fun reqSetSwitchType(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        flipType: Int,
        rotateType: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqSetSwitchTypeNative(qrCode, mac, channelId, flipType, rotateType, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Turns loop recording on or off for a channel.
     */
    internal external fun reqModifyRecordLoopInfoNative(qrCode: String, mac: String, channelId: Int, ifLoop: Boolean, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and passes the native setter's returned code to the callback.
     */
    fun reqModifyRecordLoopInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        ifLoop: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqModifyRecordLoopInfoNative(qrCode, mac, channelId, ifLoop, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Reads whether loop recording is on. The flag arrives through GetRecordLoopInfoCallback.
     */
    internal external fun reqGetRecordLoopInfoNative(qrCode: String, mac: String, channelId: Int, listener: GetRecordLoopInfoCallback): Int

    /**
     * Suspends until GetRecordLoopInfoCallbackImpl resumes with (code, isLoop) and delivers that
     * pair on Main.
     */
    fun reqGetRecordLoopInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, ifCycleRecord: Boolean) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, isLoop) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, Boolean>> ->
                reqGetRecordLoopInfoNative(qrCode, mac, channelId, GetRecordLoopInfoCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, isLoop)
            }
        }
    }

    /**
     * Formats one storage card. cardIndex chooses the card on a device that can hold several.
     */
    internal external fun reqFormatSdCardNative(qrCode: String, mac: String, channelId: Int, cardIndex: Int, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main, calls the native format with the chosen index and reports its returned
     * code.
     */
    fun reqFormatSdCard(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        cardIndex: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqFormatSdCardNative(qrCode, mac, channelId, cardIndex, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Reads every storage card's info as a list through GetSdCardInfoCallback.
     */
    internal external fun reqGetSdCardInfoNative(qrCode: String, mac: String, channelId: Int, listener: GetSdCardInfoCallback): Int

    /**
     * Delivers the code and the card list on Main once the listener resumes the continuation.
     */
    fun reqGetSdCardInfo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, ArrayList<SMBCloudSDKSdCardInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, sdCardInfoList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, ArrayList<SMBCloudSDKSdCardInfo>>> ->
                reqGetSdCardInfoNative(qrCode, mac, channelId, GetSdCardInfoCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, sdCardInfoList)
            }
        }
    }

    /**
     * Starts or stops a manual alarm depending on action, which is passed through unchanged.
     */
    internal external fun reqTriggerManualAlarmNative(qrCode: String, mac: String, channelId: Int, action: Int, callback: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned by the native alarm trigger.
     */
    fun reqTriggerManualAlarm(
        scope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        action: Int,
        callback: (errorCode: Int) -> Unit
    ) {
        scope.launch(Dispatchers.Main) {
            val errorCode = reqTriggerManualAlarmNative(qrCode, mac, channelId, action, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Triggers a manual light or sound alarm. The result includes an LED time interval returned
     * through SetTriggerManualMsgAlarmCallback.
     */
    internal external fun reqTriggerManualMsgAlarmNative(
        qrCode: String,
        mac: String,
        channelId: Int,
        actionEnable: Boolean,
        type: String,
        lightType: String,
        soundType: Int,
        callback: SetTriggerManualMsgAlarmCallback
    ): Int

    /**
     * Exposes no sound-type parameter. Callers choose enable, type and light type, and receive
     * (code, ledTimeInterval) on Main.
     */
    fun reqTriggerManualMsgAlarm(
        scope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        actionEnable: Boolean,
        type: String,
        lightType: String,
        callback: (errorCode: Int, ledTimeInterval: Int) -> Unit
    ) {
        scope.launch(Dispatchers.Main) {
            val (errorCode, ledTimeInterval) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, Int>> ->
                reqTriggerManualMsgAlarmNative(
                    qrCode = qrCode,
                    mac = mac,
                    channelId = channelId,
                    actionEnable = actionEnable,
                    type = type,
                    lightType = lightType,
                    soundType = SMBCloudSDKConstants.ManualMsgAlarm.ManualMsgAlarmSoundType.ALARM_TYPE,
                    callback = TriggerManualMsgAlarmCallbackImpl(continuation)
                )
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, ledTimeInterval)
            }
        }
    }

    /**
     * Reads the flip and rotate modes, the counterpart of reqSetSwitchTypeNative.
     */
    internal external fun reqGetSwitchTypeNative(qrCode: String, mac: String, channelId: Int, listener: GetSwitchTypeCallback): Int

    /**
     * Destructures the (code, flip, rotate) triple that GetSwitchTypeCallbackImpl resumes with and
     * hands all three to the callback.
     */
    fun reqGetSwitchType(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, flipType: Int, rotateType: Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, flipType, rotateType) = suspendCancellableCoroutine { continuation: CancellableContinuation<Triple<Int, Int, Int>> ->
                reqGetSwitchTypeNative(qrCode, mac, channelId, GetSwitchTypeCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, flipType, rotateType)
            }
        }
    }

    /**
     * Renames a device. childMac selects a child device behind the one given by qrCode and mac.
     */
    internal external fun reqModifyDeviceNameNative(qrCode: String, mac: String, channelId: Int, childMac: String, deviceName: String, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned by the native rename.
     */
    fun reqModifyDeviceName(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        childMac: String,
        deviceName: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqModifyDeviceNameNative(qrCode, mac, channelId, childMac, deviceName, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    private external fun getPlayerFinishInfoNative(finishReason: Int, isOrigin: Boolean): String

    /**
     * Internal thin wrapper so that callers in the module do not reach the private external. The
     * suppression only silences the IDE hint about always passing the same argument.
     */
    @Suppress("SameParameterValue")
    internal fun getPlayerFinishInfo(finishReason: Int, isOrigin: Boolean): String {
        return getPlayerFinishInfoNative(finishReason, isOrigin)
    }

    /**
     * Lists an NVR's channels together with total and active channel counts through
     * GetChannelDeviceListCallback.
     */
    internal external fun reqGetChannelDeviceListNative(qrCode: String, mac: String, listener: GetChannelDeviceListCallback): Int

    /**
     * Callback arguments are the code, channel total, active channel count and the channel list.
     */
    fun reqGetChannelDeviceList(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        callback: (Int, channelNum: Int, activeChannelNum: Int, resultList: ArrayList<SMBCloudSDKChannelDevice>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val resultInfo = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, GetChannelDeviceListResultInfo>> ->
                reqGetChannelDeviceListNative(qrCode, mac, GetChannelDeviceListCallbackImpl(continuation))
            }
            // Only a successful result forwards the listener's counts and list.
            if (resultInfo.first == EC_OK) {
                withContext(Dispatchers.Main) {
                    callback(
                        resultInfo.first,
                        resultInfo.second.channelNum,
                        resultInfo.second.activeChannelNum,
                        resultInfo.second.dataList
                    )
                }
            } else {
                // On failure the callback gets zero counts and a new empty list, whatever the
                // listener returned, so callers never see partial data.
                withContext(Dispatchers.Main) {
                    callback(
                        resultInfo.first,
                        0,
                        0,
                        arrayListOf()
                    )
                }
            }
        }
    }

    /**
     * Asks the NVR to start looking for IPCs and returns an error code.
     */
    internal external fun reqDiscoverIPCbyNVRNative(qrCode: String, mac: String, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports only the start request's code. Any devices found are not part
     * of this result.
     */
    fun reqDiscoverIPCbyNVR(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqDiscoverIPCbyNVRNative(qrCode = qrCode, mac = mac, listener = ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Fetches the QR code string for one NVR channel through ErrorCodeWithStringCallback.
     */
    internal external fun reqGetNvrChannelQrCodeNative(qrCode: String, mac: String, channelId: Int, listener: ErrorCodeWithStringCallback): Int

    /**
     * Suspends until SuspendErrorCodeStringCallbackImpl resumes with (code, QR string) and
     * delivers both on Main.
     */
    fun reqGetNvrChannelQrCode(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, qrCodeString: String) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, channelQrCode) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, String>> ->
                reqGetNvrChannelQrCodeNative(qrCode, mac, channelId, SuspendErrorCodeStringCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, channelQrCode)
            }
        }
    }

    /**
     * Unbinds one channel from its NVR.
     */
    internal external fun reqUnbindNvrChannelNative(qrCode: String, mac: String, channelId: Int, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned by the native unbind.
     */
    fun reqUnbindNvrChannel(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqUnbindNvrChannelNative(qrCode, mac, channelId, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Pages through one day's recordings. searchDay names the day and startIndex and endIndex
     * bound the page.
     */
    internal external fun reqGetPlaybackListNative(
        qrCode: String,
        mac: String,
        channelId: Int,
        searchDay: String,
        startIndex: Int,
        endIndex: Int,
        listener: OnFetchPlaybackListCallback
    ): Int

    /**
     * Module-internal callback version of the playback query. It shares its native call and
     * listener type with susReqGetPlaybackList.
     */
    internal fun reqGetPlaybackList(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        searchDay: String,
        startIndex: Int,
        endIndex: Int,
        callback: (Int, playbackInfo: PlaybackInfo) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Waits for SuspendOnFetchPlaybackListCallbackImpl to resume with an info object
            // holding both the code and the playback data.
            val callbackInfo = suspendCancellableCoroutine { continuation: CancellableContinuation<OnFetchPlaybackListCallbackInfo> ->
                reqGetPlaybackListNative(qrCode, mac, channelId, searchDay, startIndex, endIndex, SuspendOnFetchPlaybackListCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(callbackInfo.errorCode, callbackInfo.playbackInfos)
            }
        }
    }

    /**
     * Public suspend version that returns (code, PlaybackInfo) directly to the calling coroutine
     * instead of through a callback.
     */
    suspend fun susReqGetPlaybackList(
        qrCode: String,
        mac: String,
        channelId: Int,
        searchDay: String,
        startIndex: Int,
        endIndex: Int
    ): Pair<Int, PlaybackInfo> {
        val callbackInfo = suspendCancellableCoroutine { continuation: CancellableContinuation<OnFetchPlaybackListCallbackInfo> ->
            reqGetPlaybackListNative(qrCode, mac, channelId, searchDay, startIndex, endIndex, SuspendOnFetchPlaybackListCallbackImpl(continuation))
        }
        return callbackInfo.errorCode to callbackInfo.playbackInfos
    }

    /**
     * Searches one day for human-detection recordings and reports them in the same playback-list
     * format.
     */
    internal external fun reqSearchHumanDetectionVideoNative(qrCode: String, mac: String, channelId: Int, searchDay: String, listener: OnFetchPlaybackListCallback): Int

    /**
     * Reuses the playback-list callback class, so results come back as PlaybackInfo exactly as for
     * normal playback queries.
     */
    fun reqSearchHumanDetectionVideo(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        searchDay: String,
        callback: (Int, playbackInfo: PlaybackInfo) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val callbackInfo = suspendCancellableCoroutine { continuation: CancellableContinuation<OnFetchPlaybackListCallbackInfo> ->
                reqSearchHumanDetectionVideoNative(qrCode = qrCode, mac = mac, channelId = channelId, searchDay = searchDay, listener = SuspendOnFetchPlaybackListCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(callbackInfo.errorCode, callbackInfo.playbackInfos)
            }
        }
    }

    /**
     * Searches a whole year for days with recordings across several devices, reporting through
     * OnSearchYearCallback.
     */
    internal external fun reqSearchYearDateNative(videoDeviceIDList: ArrayList<VideoDeviceID>, year: String, listener: OnSearchYearCallback): Int

    /**
     * Module-internal. Delivers the recording days as Calendar objects and the human-detection
     * days as Ints from the callback info.
     */
    internal fun reqSearchYearDate(
        coroutineScope: CoroutineScope,
        videoDeviceIDList: ArrayList<VideoDeviceID>,
        year: String,
        callback: (Int, ArrayList<Calendar>, List<Int>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val callbackInfo = suspendCancellableCoroutine { continuation: CancellableContinuation<OnSearchYearCallbackInfo> ->
                reqSearchYearDateNative(videoDeviceIDList, year, SuspendOnSearchYearCallbackImpl(continuation))
            }
            // Each date starts from Calendar.getInstance(), the current moment in the default
            // zone. Any field that setToCalendar does not write keeps its current-time value.
            val calendarList = callbackInfo.playbackDates.map { yearDate ->
                Calendar.getInstance().apply { yearDate.setToCalendar(this) }
            }
            withContext(Dispatchers.Main) {
                // The mapped list is copied into an ArrayList to match the callback's parameter
                // type, and humanDetectionDates is passed as received.
                callback(callbackInfo.errorCode, ArrayList(calendarList), callbackInfo.humanDetectionDates)
            }
        }
    }

    /**
     * Reads one page of top-level regions. startIndex and limit select the page and needDevNum is
     * forwarded as is.
     */
    fun reqGetPagedRootRegions(
        coroutineScope: CoroutineScope,
        startIndex: Int,
        limit: Int,
        needDevNum: Int,
        callback: (Int, totalNum: Int, ArrayList<SMBCloudSDKRegionBean>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Suspends until LoadPageRegionListenerImpl resumes with (code, total count, page of
            // regions). The total lets callers work out how many pages remain.
            val (errorCode, totalNum, regionList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Triple<Int, Int, ArrayList<SMBCloudSDKRegionBean>>> ->
                reqGetPagedRootRegionsNative(startIndex, limit, needDevNum, LoadPageRegionListenerImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, totalNum, regionList)
            }
        }
    }

    /**
     * Native counterpart of reqGetPagedRootRegions. Because it is a member declaration, its
     * position after the caller makes no difference.
     */
    internal external fun reqGetPagedRootRegionsNative(startIndex: Int, limit: Int, needDevNum: Int, listener: LoadPageRegionListener): Int

    /**
     * Same paging contract as the root query but limited to the children of regionId.
     */
    internal external fun reqGetPagedRegionChildrenNative(
        regionId: String,
        startIndex: Int,
        limit: Int,
        needDevNum: Int,
        listener: LoadPageRegionListener
    ): Int

    /**
     * Launches on Main and uses the same listener class as the root query, so both share one
     * result shape.
     */
    fun reqGetPagedRegionChildren(
        coroutineScope: CoroutineScope,
        regionId: String,
        startIndex: Int,
        limit: Int,
        needDevNum: Int,
        callback: (Int, totalNum: Int, regionList: ArrayList<SMBCloudSDKRegionBean>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, totalNum, regionList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Triple<Int, Int, ArrayList<SMBCloudSDKRegionBean>>> ->
                reqGetPagedRegionChildrenNative(regionId, startIndex, limit, needDevNum, LoadPageRegionListenerImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, totalNum, regionList)
            }
        }
    }

    /**
     * Creates a region under parentId at the given order and returns the new region through
     * ReqAddRegionCallback.
     */
    internal external fun reqAddRegionNative(regionName: String, parentId: String, order: Int, listener: ReqAddRegionCallback): Int

    /**
     * The callback receives the new region's id, level and order, all read from the regionBean in
     * the callback info.
     */
    fun reqAddRegion(
        coroutineScope: CoroutineScope,
        regionName: String,
        parentId: String,
        order: Int,
        callback: (Int, regionId: String, regionLevelNumber: Int, order: Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val info = suspendCancellableCoroutine { continuation: CancellableContinuation<ReqAddRegionCallbackInfo> ->
                reqAddRegionNative(regionName = regionName, parentId = parentId, order = order, listener = ReqAddRegionCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                // The regionBean fields are read regardless of info.errorCode, so on failure they
                // carry whatever the listener supplied.
                callback(info.errorCode, info.regionBean.regionId, info.regionBean.level, info.regionBean.order)
            }
        }
    }

    /**
     * Deletes one region by id.
     */
    internal external fun reqDeleteRegionNative(regionId: String, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned by the native delete.
     */
    fun reqDeleteRegion(
        coroutineScope: CoroutineScope,
        regionId: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqDeleteRegionNative(regionId, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Deletes every region in one call, taking only a listener.
     */
    internal external fun reqDeleteAllRegionNative(listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and passes the code returned by the native delete-all to the callback.
     */
    fun reqDeleteAllRegion(
        coroutineScope: CoroutineScope,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqDeleteAllRegionNative(ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Adds several IPCs to an NVR in one request. activatePassword is sent with the list, and
     * per-IPC outcomes come back through AddIpcListToNvrCallback.
     */
    internal external fun reqAddIpcListToNvrNative(qrCode: String, mac: String, activatePassword: String, addInfoList: ArrayList<IpcToAddParam>, listener: AddIpcListToNvrCallback): Int

    /**
     * Delivers an overall code and one AddIpcResult per attempted IPC on Main.
     */
    fun reqAddIpcListToNvr(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        activatePassword: String,
        addInfoList: ArrayList<IpcToAddParam>,
        callback: (Int, ipcResultList: ArrayList<AddIpcResult>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, ipcResultList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, ArrayList<AddIpcResult>>> ->
                reqAddIpcListToNvrNative(qrCode = qrCode, mac = mac, activatePassword = activatePassword, addInfoList = addInfoList, listener = AddIpcListToNvrCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, ipcResultList)
            }
        }
    }

    /**
     * Deletes several devices. onlyRemove is an Int flag passed through unchanged, and per-device
     * failures come back through DeviceInfoCallback.
     */
    internal external fun reqDeleteDeviceListNative(deviceIds: ArrayList<SMBCloudSDKDeviceID>, onlyRemove: Int, listener: DeviceInfoCallback): Int

    /**
     * Suspends until DeleteDeviceListCallbackImpl resumes with (code, failed devices), then
     * reports both on Main.
     */
    fun reqDeleteDeviceList(
        coroutineScope: CoroutineScope,
        deviceIds: ArrayList<SMBCloudSDKDeviceID>,
        onlyRemove: Int,
        callback: (Int, ArrayList<SMBCloudSDKDeviceFailInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, failedInfoList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, ArrayList<SMBCloudSDKDeviceFailInfo>>> ->
                reqDeleteDeviceListNative(deviceIds = deviceIds, onlyRemove = onlyRemove, listener = DeleteDeviceListCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, failedInfoList)
            }
        }
    }

    /**
     * Pages through devices filtered by deviceTypes. hasChild is an Int flag forwarded as is.
     */
    internal external fun reqGetDeviceListInPublicApplicationNative(start: Int, limit: Int, hasChild: Int, deviceTypes: ArrayList<String>, listener: GetDeviceListCallback): Int

    /**
     * The callback's second argument is the response's requestTotalNum, whatever the parameter is
     * called.
     */
    fun reqGetDeviceListInPublicApplication(
        coroutineScope: CoroutineScope,
        start: Int,
        limit: Int,
        hasChild: Int,
        deviceTypes: ArrayList<String>,
        callback: (Int, channelNum: Int, ArrayList<SMBCloudSDKDeviceBean>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val deviceResponse = suspendCancellableCoroutine { continuation: CancellableContinuation<GetDeviceListCallbackImplInfo> ->
                reqGetDeviceListInPublicApplicationNative(start, limit, hasChild, deviceTypes, GetDeviceListInPublicApplicationCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(deviceResponse.errorCode, deviceResponse.requestTotalNum, deviceResponse.deviceList)
            }
        }
    }

    /**
     * Project-scope device listing with an AND filter, an OR filter and a map of sort settings,
     * all forwarded unchanged.
     */
    internal external fun reqGetDeviceListInProjectApplicationNative(start: Int, limit: Int, proAppAndParam: GetDeviceInProAppAndParam, proAppOrParam: GetDeviceInProAppOrParam, sortMap: HashMap<Int, Int>, listener: GetDeviceListCallback): Int

    /**
     * Suspends until GetDeviceInProjectApplicationCallbackImpl resumes, then delivers the code,
     * the total count and the page of devices on Main.
     */
    fun reqGetDeviceListInProjectApplication(
        coroutineScope: CoroutineScope,
        start: Int,
        limit: Int,
        proAppAndParam: GetDeviceInProAppAndParam,
        proAppOrParam: GetDeviceInProAppOrParam,
        sortMap: HashMap<Int, Int>,
        callback: (Int, requestTotalNum: Int, ArrayList<SMBCloudSDKDeviceBean>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val response = suspendCancellableCoroutine { continuation: CancellableContinuation<GetDeviceListCallbackImplInfo> ->
                reqGetDeviceListInProjectApplicationNative(start, limit, proAppAndParam, proAppOrParam, sortMap, GetDeviceInProjectApplicationCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(response.errorCode, response.requestTotalNum, response.deviceList)
            }
        }
    }

    /**
     * Reads every preset position of a channel through GetAllPresetInfoCallback.
     */
    internal external fun reqGetAllPresetsNative(qrCode: String, mac: String, channelId: Int, listener: GetAllPresetInfoCallback): Int

    /**
     * Delivers (code, preset list) on Main once GetAllPresetInfoCallbackImpl resumes the
     * continuation.
     */
    fun reqGetAllPresets(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, ArrayList<SMBCloudSDKPresetInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, presetList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, ArrayList<SMBCloudSDKPresetInfo>>> ->
                reqGetAllPresetsNative(qrCode, mac, channelId, GetAllPresetInfoCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, presetList)
            }
        }
    }

    /**
     * Deletes the preset with presetId on one channel.
     */
    internal external fun reqDeletePresetNative(qrCode: String, mac: String, channelId: Int, presetId: String, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned by the native preset delete.
     */
    fun reqDeletePreset(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        presetId: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqDeletePresetNative(qrCode, mac, channelId, presetId, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Moves the channel to the stored preset presetId.
     */
    internal external fun reqExecutePresetNative(qrCode: String, mac: String, channelId: Int, presetId: String, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and passes the code returned by the native preset execution to the
     * callback.
     */
    fun reqExecutePreset(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        presetId: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqExecutePresetNative(qrCode, mac, channelId, presetId, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Saves a preset with a name. isOverride is passed to native together with presetId.
     */
    internal external fun reqOperatePresetNative(qrCode: String, mac: String, channelId: Int, presetId: String, isOverride: Boolean, presetName: String, listener: ErrorCodeCallback): Int

    /**
     * Launches on Main and reports the code returned after the native preset save.
     */
    fun reqOperatePreset(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        presetId: String,
        isOverride: Boolean,
        presetName: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val errorCode = reqOperatePresetNative(qrCode, mac, channelId, presetId, isOverride, presetName, ErrorCodeCallbackImpl(callback))
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
    }

    /**
     * Checks the bind status of each MAC in macList and returns one status entry per device
     * through the listener.
     */
    internal external fun reqGetDevicesBindStatusNative(macList: ArrayList<String>, listener: GetDevicesBindStatusCallback): Int

    /**
     * Suspends until GetDevicesBindStatusCallbackImpl resumes with (code, status list) and
     * delivers both on Main.
     */
    fun reqGetDevicesBindStatus(
        coroutineScope: CoroutineScope,
        macList: ArrayList<String>,
        callback: (Int, ArrayList<SMBCloudSDKDeviceBindStatusInfo>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, bindStatusList) = suspendCancellableCoroutine { continuation: CancellableContinuation<Pair<Int, ArrayList<SMBCloudSDKDeviceBindStatusInfo>>> ->
                reqGetDevicesBindStatusNative(macList, GetDevicesBindStatusCallbackImpl(continuation))
            }
            withContext(Dispatchers.Main) {
                callback(errorCode, bindStatusList)
            }
        }
    }

    /**
     * Shared by the suspend module-spec query and the callback-style capability wrapper below.
     */
    private external fun reqGetDeviceCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetDeviceCapabilityCallback): Int

    /**
     * Suspends the caller until SusModuleSpecCallback resumes with (code, module spec). The native
     * Int return is ignored.
     */
    suspend fun susReqGetDeviceModuleSpec(qrCode: String, mac: String, channelId: Int): Pair<Int, SMBCloudSDKModuleSpec> {
        return suspendCancellableCoroutine { continuation ->
            reqGetDeviceCapabilityNative(qrCode, mac, channelId, SusModuleSpecCallback(continuation))
        }
    }

    /**
     * Callback-style wrapper over susReqGetDeviceModuleSpec. The callback runs directly in the
     * launched Main coroutine.
     */
    fun reqGetDeviceCapability(
        coroutineScope: CoroutineScope,
        qrCode: String,
        mac: String,
        channelId: Int,
        callback: (Int, SMBCloudSDKDeviceCapabilityBean) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val (errorCode, moduleSpec) = susReqGetDeviceModuleSpec(qrCode, mac, channelId)
            // The capability bean is built with only moduleSpec set, so all its other fields keep
            // their defaults.
            callback(errorCode, SMBCloudSDKDeviceCapabilityBean(moduleSpec = moduleSpec))
        }
    }

    private external fun reqGetMicrophoneCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetMicrophoneCapabilityCallback): Int
    /**
     * Suspends until SusMicrophoneCapabilityCallback resumes. The Int returned by native is
     * discarded, as in the other capability queries.
     */
    suspend fun susReqGetMicrophoneCapability(qrCode: String, mac: String, channelId: Int): Pair<Int, SMBCloudSDKMicrophoneCapability> {
        return suspendCancellableCoroutine { continuation ->
            reqGetMicrophoneCapabilityNative(qrCode, mac, channelId, SusMicrophoneCapabilityCallback(continuation))
        }
    }

    private external fun reqGetSpeakerCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetSpeakerCapabilityCallback): Int
    /**
     * Returns the (code, speaker capability) pair that SusSpeakerCapabilityCallback resumes the
     * continuation with.
     */
    suspend fun susReqGetSpeakerCapability(qrCode: String, mac: String, channelId: Int): Pair<Int, SMBCloudSDKSpeakerCapability> {
        return suspendCancellableCoroutine { continuation ->
            reqGetSpeakerCapabilityNative(qrCode, mac, channelId, SusSpeakerCapabilityCallback(continuation))
        }
    }

    private external fun reqGetTalkCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetTalkCapabilityCallback): Int
    /**
     * Resumes with the (code, talk capability) pair from SusTalkCapabilityCallback. Cancelling the
     * calling coroutine cancels the wait.
     */
    suspend fun susReqGetTalkCapability(qrCode: String, mac: String, channelId: Int): Pair<Int, SMBCloudSDKTalkCapability> {
        return suspendCancellableCoroutine { continuation ->
            reqGetTalkCapabilityNative(qrCode, mac, channelId, SusTalkCapabilityCallback(continuation))
        }
    }

    private external fun reqGetFishEyeCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetFishEyeCapabilityCallback): Int
    /**
     * Suspends until SusFishEyeCapabilityCallback supplies the (code, fisheye capability) pair.
     */
    suspend fun susReqGetFishEyeCapability(qrCode: String, mac: String, channelId: Int): Pair<Int, SMBCloudSDKFishEyeCapability> {
        return suspendCancellableCoroutine { continuation ->
            reqGetFishEyeCapabilityNative(qrCode, mac, channelId, SusFishEyeCapabilityCallback(continuation))
        }
    }

    private external fun reqGetMotorCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetMotorCapabilityCallback): Int
    /**
     * Returns the (code, motor capability) pair delivered through SusMotorCapabilityCallback.
     */
    suspend fun susReqGetMotorCapability(qrCode: String, mac: String, channelId: Int): Pair<Int, SMBCloudSDKMotorCapability> {
        return suspendCancellableCoroutine { continuation ->
            reqGetMotorCapabilityNative(qrCode, mac, channelId, SusMotorCapabilityCallback(continuation))
        }
    }

    private external fun reqGetPtzCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetPtzCapabilityCallback): Int
    /**
     * Suspends until SusPtzCapabilityCallback resumes with the (code, PTZ capability) pair.
     */
    suspend fun susReqGetPtzCapability(qrCode: String, mac: String, channelId: Int): Pair<Int, SMBCloudSDKPtzCapability> {
        return suspendCancellableCoroutine { continuation ->
            reqGetPtzCapabilityNative(qrCode, mac, channelId, SusPtzCapabilityCallback(continuation))
        }
    }

    /**
     * Shares the GetPtzSupportCapabilityCallback listener type with the reset query, and each
     * suspend wrapper gives it its own implementation class.
     */
    private external fun reqGetPtzZoomSupportNative(qrCode: String, mac: String, channelId: Int, listener: GetPtzSupportCapabilityCallback): Int
    /**
     * Returns (code, Boolean) through SusPtzZoomSupportCallback. The Boolean is the zoom support
     * flag.
     */
    suspend fun susReqGetPtzZoomSupport(qrCode: String, mac: String, channelId: Int): Pair<Int, Boolean> {
        return suspendCancellableCoroutine { continuation ->
            reqGetPtzZoomSupportNative(qrCode, mac, channelId, SusPtzZoomSupportCallback(continuation))
        }
    }

    private external fun reqGetPtzResetSupportNative(qrCode: String, mac: String, channelId: Int, listener: GetPtzSupportCapabilityCallback): Int
    /**
     * Same shape as the zoom query, but through SusPtzResetSupportCallback and the reset native
     * call.
     */
    suspend fun susReqGetPtzResetSupport(qrCode: String, mac: String, channelId: Int): Pair<Int, Boolean> {
        return suspendCancellableCoroutine { continuation ->
            reqGetPtzResetSupportNative(qrCode, mac, channelId, SusPtzResetSupportCallback(continuation))
        }
    }

    private external fun reqGetScaleCapabilityNative(qrCode: String, mac: String, channelId: Int, listener: GetScaleCapabilityCallback): Int
    /**
     * Returns (code, list of scale capabilities) through SusScaleCapabilityCallback.
     */
    suspend fun susReqGetScaleCapability(qrCode: String, mac: String, channelId: Int): Pair<Int, ArrayList<SMBCloudSDKPlaybackScaleCapability>> {
        return suspendCancellableCoroutine { continuation ->
            reqGetScaleCapabilityNative(qrCode, mac, channelId, SusScaleCapabilityCallback(continuation))
        }
    }

    /**
     * Called only from the enableDeviceCover setter, with either the current cover root directory
     * or an empty string.
     */
    private external fun setMediaFileSavePathNative(rootPath: String)

    private external fun deleteDeviceCoverUriNative(qrCode: String, channelId: Int)
    /**
     * Synchronous pass-through that runs native removal of the stored cover for one channel on the
     * caller's thread.
     */
    fun devDeleteDeviceCoverUri(qrCode: String, channelId: Int) {
        deleteDeviceCoverUriNative(qrCode, channelId)
    }
    private external fun devGetDeviceCoverUriNative(qrCode: String, channelId: Int): String
    /**
     * Synchronous pass-through that returns the native cover URI string for one channel directly
     * on the caller's thread.
     */
    fun devGetDeviceCoverUri(qrCode: String, channelId: Int): String {
        return devGetDeviceCoverUriNative(qrCode, channelId)
    }

    /**
     * Starts false, so no cover path is handed to native until the flag is set to true.
     */
    var enableDeviceCover: Boolean = false
        set(value) {
            // Native is called only when the value changes. For example, false to true passes the
            // current cover root directory, true to true makes no native call, and true to false
            // passes an empty string.
            if (value != field) {
                if (value) {
                    val mediaFileSavePath = SMBCloudSDKCommonUtils.getCurrentCoverRootDir()
                    setMediaFileSavePathNative(mediaFileSavePath)
                } else {
                    setMediaFileSavePathNative("")
                }
            }
            // Assigned on every set, including repeats of the current value.
            field = value
        }

    /**
     * Public external with no Kotlin wrapper, so it runs synchronously on whichever thread calls
     * it.
     */
    external fun getDesKeyNative(): String


}
