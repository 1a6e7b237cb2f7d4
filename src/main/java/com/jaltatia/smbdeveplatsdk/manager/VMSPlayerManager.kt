/*
 * Wraps one SDKPlayer per device and coordinates the cloud requests, render view and callbacks
 * around it for live preview, event-video playback, talk, recording and snapshots. A caller runs
 * init with a device bean first. Then reqGetPlayInfo stores the module spec, stream URL and
 * streaming and relay versions, and reqGetDeviceCapability adds fisheye data and corridor rotation
 * that shape the render view; the start and restart methods reuse the stored stream values. Player
 * events arrive on playerListener and are re-posted through a main-dispatcher scope to the
 * optional callbacks. The render view the player reports is held weakly and placed into a caller's
 * ViewGroup under a watermark view, and the manager's three scopes hang off the constructor
 * scope's job, so release ends the manager's own async work.
 */
package com.jaltatia.smbdeveplatsdk.manager

import android.view.ViewGroup
import androidx.core.view.iterator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jaltatia.render.common.DisplayMode
import com.jaltatia.render.common.ScaleMode
import com.jaltatia.render.video.TPDisplayInfoFishEye
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext
import com.jaltatia.smbdeveplatsdk.bean.DeviceVideoInfo
import com.jaltatia.smbdeveplatsdk.bean.PlaybackEvent
import com.jaltatia.smbdeveplatsdk.bean.PlaybackInfo
import com.jaltatia.smbdeveplatsdk.bean.PlayerAllStatus
import com.jaltatia.smbdeveplatsdk.bean.PlayerTalkStatus
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceBean
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceCapabilityBean
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKFishEyeCapability
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKModuleSpec
import com.jaltatia.smbdeveplatsdk.bean.VideoDeviceID
import com.jaltatia.smbdeveplatsdk.constant.Resolution
import com.jaltatia.smbdeveplatsdk.constant.TalkMode
import com.jaltatia.smbdeveplatsdk.player.SMBCloudSDKPlayer
import com.jaltatia.smbdeveplatsdk.util.SMBCloudSDKLog
import com.jaltatia.smbdeveplatsdk.widget.TPWatermarkView
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * The passed scope must carry a Job, because its coroutineContext.job is read to parent the
 * internal scopes; cancelling that job also cancels them.
 */
public class VMSPlayerManager(scope: CoroutineScope) {

    private val tag: String = "VMSPlayerManager"

    /**
     * Supervisor job parented to the constructor scope's job, on the main dispatcher: one failed
     * child coroutine does not cancel the others, and listener callbacks and request results
     * launched here run on the main thread. release cancels it.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob(scope.coroutineContext.job) + Dispatchers.Main)

    /**
     * Child of scope used only for the corridor switch-type request; init cancels its children so
     * a pending request for the previous device is cancelled.
     */
    private val childScope: CoroutineScope =
        CoroutineScope(SupervisorJob(this.scope.coroutineContext.job) + Dispatchers.Main)

    /**
     * Created on first use by cloudReqGetPlaybackList; LazyThreadSafetyMode.NONE has no locking,
     * so that first access must not race across threads. Cancelling scope also cancels it, because
     * its job is a child of scope's job.
     */
    private val searchVideoScope: CoroutineScope by lazy(LazyThreadSafetyMode.NONE) {
        CoroutineScope(SupervisorJob(this@VMSPlayerManager.scope.coroutineContext.job) + Dispatchers.Main)
    }

    /**
     * Carries the (errorCode, path) of the latest snapshot from onSnapShot; it is written on the
     * main thread through scope and read by the one-shot observer in snapShot.
     */
    internal val snapShotLiveData = MutableLiveData<Pair<Int, String>>()

    /**
     * Holds a default bean until init replaces it; the qr code, MAC and channel used by every
     * request are derived from it by getDeviceQrCode, getDeviceMac and getPlayChannel.
     */
    var deviceBean: SMBCloudSDKDeviceBean = SMBCloudSDKDeviceBean("")
        private set
    /**
     * Set by reqGetPlayInfo from the module-spec result. Its fisheye and corridor flags decide the
     * display info, the default scale mode and whether the corridor switch type is requested, so
     * it must be loaded before reqGetDeviceCapability and before a render view is attached.
     */
    var moduleSpec: SMBCloudSDKModuleSpec = SMBCloudSDKModuleSpec()

    /**
     * Filled by reqGetDeviceCapability; while it reports empty, the render view gets the default
     * fisheye display info built in onVideoViewAdd and setInitDisplayInfo.
     */
    private var fishEyeCapability: SMBCloudSDKFishEyeCapability = SMBCloudSDKFishEyeCapability()

    /**
     * Stream URL plus the first streaming and relay versions, stored by reqGetPlayInfo
     * (changeQuality replaces only the URL) and passed unchanged to every preview and playback
     * start.
     */
    private var streamUrl = ""
    private var streamingVersion = ""
    private var relayVersion = ""
    /**
     * Remembered so setInitDisplayInfo can reapply it to a new render view; it is applied only
     * when the module spec supports fisheye.
     */
    private var displayMode: DisplayMode = DisplayMode.FisheyeWinPlaneWall
    /**
     * Current stream quality; startPreview and a successful changeQuality set it, restartPreview
     * reuses it, and startTalk sends its value when asking for the talk stream URL.
     */
    internal var resolution = Resolution.HD
    /**
     * When false, restartPreview mutes the player after starting it; changeVolume leaves this flag
     * as it is.
     */
    internal var volumeOn = true
    /**
     * Weak so the manager does not keep a watermark view alive after its ViewGroup drops it;
     * replaced on each addVideoViewSafely.
     */
    private var watermarkViewRef: WeakReference<TPWatermarkView>? = null
    /**
     * The setter pushes the info to the watermark view currently shown, if any, and stores it so
     * the next addVideoViewSafely starts the new watermark with it.
     */
    var waterMarkInfo: TPWatermarkView.WaterMarkInfo = TPWatermarkView.WaterMarkInfo()
        set(value) {
            watermarkViewRef?.get()?.setMarkInfo(value)
            field = value
        }

    /**
     * Chosen by updateCorridorRotateClockWise. When true, the module spec has no fisheye support
     * and no callback gives a ratio, applyScaleMode uses 9:16; the setter reapplies the scale mode
     * at once if a render view is still held.
     */
    var isCorridorRotateClockWise: Boolean = false
        set(value) {
            field = value
            renderViewRef?.get()?.apply {
                applyScaleMode(this)
            }
        }

    /**
     * 主播放器状态，播放设备的用这个实例的状态
     */
    private var player: SMBCloudSDKPlayer? = null

    /**
     * 查询指定页查询条件下的事件视频时，使用这个状态
     */
    private val searchPlayerStatus = PlayerAllStatus()

    /**
     * Stored by startTalk after the talk URL request succeeds; showSpeakingStatus forces
     * HalfDuplex here, and only FullDuplex makes startTalk begin speaking.
     */
    var talkMode: TalkMode = TalkMode.HalfDuplex
        private set

    /**
     * Every event is re-posted through scope so the caller's callbacks run on the main thread;
     * once release has cancelled scope, those launches no longer run, so late player events reach
     * no callback.
     */
    private val playerListener = object : SMBCloudSDKPlayer.SDKPlayerListener {
        //内部的回调，不需要处理回调就切换线程了
        override fun onPlayTimeUpdate(progressTime: Long) {
            scope.launch {
                playStatusCallback?.onPlayTimeUpdate(progressTime)
            }
        }

        override fun onQualityChange(quality: Int) {
            SMBCloudSDKLog.d(tag, "onQualityChange quality:$quality")
            scope.launch {
                playStatusCallback?.onQualityChange(quality)
            }

        }

        override fun onRecord(errorCode: Int, url: String) {
            SMBCloudSDKLog.fullD(tag, "onRecord errorCode:$errorCode [url]:$url")
            scope.launch {
                recordCallback?.onFinish(errorCode, url)
            }
        }


        override fun onRecordChange(recording: Boolean, recordDuration: Long) {
            SMBCloudSDKLog.fullD(tag, "onRecordChange recording:$recording recordDuration:$recordDuration")
            // Only progress while recording is forwarded; recordCallback's onFinish comes from
            // onRecord instead.
            if (recording)
                scope.launch {
                    recordCallback?.onRecording(recordDuration)
                }
        }

        override fun onSnapShot(errorCode: Int, url: String) {
            SMBCloudSDKLog.fullD(tag, "onSnapShot errorCode:$errorCode [url]:$url")
            // A new Pair is built for each result, which snapShot's identity check relies on to
            // tell a fresh result from the stale one.
            scope.launch {
                snapShotLiveData.value = Pair(errorCode, url)
            }
        }

        override fun onVideoViewAdd(view: TPTextureGLRenderView) {
            SMBCloudSDKLog.d(tag, "onVideoViewAdd $view")
            scope.launch {
                // The reference is stored even without a videoViewCallback. Touch, gesture and
                // fisheye setup happen only when a callback is set. A holder made for an earlier
                // view is dropped.
                renderViewRef = WeakReference(view)
                renderHolder = null
                videoViewCallback?.apply {
                    view.run {
                        isClickable = true
                        setHasGesture(isHandleTouchEvent())
                        setOnGestureListener(getRenderHolder())
                        // Unlike setInitDisplayInfo, this sets fisheye display info whenever a
                        // videoViewCallback exists, whether or not the module spec supports
                        // fisheye; the display mode is applied only later, in setInitDisplayInfo.
                        setDisplayInfo(
                            if (!fishEyeCapability.isEmpty()) {
                                TPDisplayInfoFishEye(
                                    fishEyeCapability.isCircleType(),
                                    fishEyeCapability.centerCalibration,
                                    fishEyeCapability.realInvalidPixel,
                                    fishEyeCapability.circleCenterX,
                                    fishEyeCapability.circleCenterY,
                                    fishEyeCapability.radius
                                )
                            } else {
                                TPDisplayInfoFishEye(true, true, 1.0f, 0.0f, 0.0f, 0.0f)
                            }
                        )
                    }
                    onVideoViewAdd()
                }
            }
        }

        override fun onVolumeChange(volume: Float) {
            SMBCloudSDKLog.d(tag, "onVolumeChange $volume")
            scope.launch {
                // Any volume above 0.0 counts as on: 0.3 reports true and 0.0 reports false.
                playStatusCallback?.onVolumeChange(volume > 0.0f)
            }
        }

        override fun updateStatus(playerAllStatus: PlayerAllStatus) {
            scope.launch {
                playStatusCallback?.onStatusChange(playerAllStatus)
            }
        }

        override fun updateTalkStatus(playerTalkStatus: PlayerTalkStatus) {
            SMBCloudSDKLog.fullD(
                tag,
                "updateTalkStatus errorCode:${playerTalkStatus.finishReason} [status]:${playerTalkStatus.status} [talkVolume]:${playerTalkStatus.talkVolume}"
            )
            scope.launch {
                talkStatusCallback?.onStatusChange(playerTalkStatus)
            }
        }
    }

    /**
     * 播放器渲染组件
     */
    private var renderHolder: VideoTouchListener? = null

    /**
     * Weak reference to the view last reported by onVideoViewAdd; addVideoViewSafely,
     * setDisplayMode and presetSnapshot each check for a null or cleared view before using it.
     */
    var renderViewRef: WeakReference<TPTextureGLRenderView>? = null
        private set

    /**
     * 播放状态回调
     */
    var playStatusCallback: PlayStatusCallback? = null

    /**
     * 视频View相关的回调
     */
    var videoViewCallback: VideoViewCallback? = null

    /**
     * 通话相关的回调
     */
    var talkStatusCallback: TalkStatusCallback? = null

    /**
     * 事件视频搜索进行中
     */
    var isSearchingVideoBeforePlay = false

    /**
     * 录制相关的回调
     */
    var recordCallback: RecordCallback? = null

    /**
     * 解析 VGA/HD/原画
     */
    private fun qualityToResolution(quality: Int): Resolution {
        // Maps a raw quality value back to a Resolution; any value matching none of the three
        // falls back to HD.
        return when (quality) {
            Resolution.VGA.value -> Resolution.VGA
            Resolution.HD.value -> Resolution.HD
            Resolution.THIRD.value -> Resolution.THIRD
            else -> Resolution.HD
        }
    }

    private fun reqGetCorridorSwitchType() {
        // Skipped unless the module spec supports corridor mode, so it only asks once
        // reqGetPlayInfo has stored a spec with that flag; a failed request leaves the rotation
        // flag unchanged.
        if (moduleSpec.isSupportCorridorMode) {
            SMBCloudSDKContext.reqGetSwitchType(
                childScope,
                getDeviceQrCode(),
                getDeviceMac(),
                deviceBean.channelId
            ) { errorCode, _, rotateType ->
                if (SMBCloudSDKContext.isRequestSuccess(errorCode)) {
                    updateCorridorRotateClockWise(rotateType)
                }
            }
        }
    }

    private fun setInitDisplayInfo(renderView: TPTextureGLRenderView) {
        // Does nothing for non-fisheye modules. For fisheye ones it uses the stored capability or,
        // while that is empty, a default with circle type and centre calibration true, invalid
        // pixel 1.0 and zero centre and radius, then applies the remembered display mode.
        if (moduleSpec.isSupportFishEye) {
            renderView.setDisplayInfo(
                if (!fishEyeCapability.isEmpty()) {
                    TPDisplayInfoFishEye(
                        fishEyeCapability.isCircleType(),
                        fishEyeCapability.centerCalibration,
                        fishEyeCapability.realInvalidPixel,
                        fishEyeCapability.circleCenterX,
                        fishEyeCapability.circleCenterY,
                        fishEyeCapability.radius
                    )
                } else {
                    TPDisplayInfoFishEye(true, true, 1.0f, 0.0f, 0.0f, 0.0f)
                }
            )
            renderView.setDisplayMode(displayMode)
        }
    }

    internal fun applyScaleMode(renderView: TPTextureGLRenderView) {
        // Each value prefers the videoViewCallback answer, and the interface defaults return null,
        // so an override is needed to take effect. Without one, the ratio is 1:1 for fisheye, 9:16
        // for a clockwise-rotated corridor and 16:9 otherwise; scale mode is Fill for fisheye,
        // else AspectFit, with offset 0. Example: a non-fisheye device with rotation set and no
        // callback gets 9:16, AspectFit, 0.
        val finalDisplayRatio = videoViewCallback?.onGetDisplayRatio() ?: when {
            moduleSpec.isSupportFishEye -> SMBCloudSDKConstants.DisplayRatio.PLAYER_DISPLAY_RATIO_1_1 //超广角默认是 Full View 1.0f
            isCorridorRotateClockWise -> SMBCloudSDKConstants.DisplayRatio.PLAYER_DISPLAY_RATIO_9_16
            else -> SMBCloudSDKConstants.DisplayRatio.PLAYER_DISPLAY_RATIO_16_9
        }
        val verticalOffset = videoViewCallback?.onGetVerticalOffset() ?: 0
        renderView.setScaleMode(
            videoViewCallback?.onGetScaleMode() ?: if (moduleSpec.isSupportFishEye) ScaleMode.Fill else ScaleMode.AspectFit,
            finalDisplayRatio,
            verticalOffset
        )
    }

    internal fun getPlayChannel(): Int {
        // A directly attached IPC always plays channel 1; any other device uses its own channelId.
        return if (deviceBean.isDirectedIPC()) 1 else deviceBean.channelId
    }

    /**
     * Channel IPCs use the parent's qr code here and the parent's MAC in getDeviceMac; other
     * devices use their own.
     */
    internal fun getDeviceQrCode(): String {
        return if (deviceBean.isChannelIPC()) deviceBean.parentQrCode else deviceBean.qrCode
    }

    internal fun getDeviceMac() = if (deviceBean.isChannelIPC()) deviceBean.parentMac else (deviceBean.mac)

    private fun initPlayer() {
        // Detaches the old player's listener before stopping it, then stops recording, playback
        // and talk in the same order as stop().
        player?.run {
            listener = null
            stopRecord2()
            stop2()
            stopAllTalk()
        }
        // The new player is bound to the qr code, MAC and channel derived from the current
        // deviceBean, which is why init assigns deviceBean first.
        player =
            SMBCloudSDKPlayer(getDeviceQrCode(), getDeviceMac(), getPlayChannel())
        player?.listener = playerListener
    }

    /**
     * Lazily builds the gesture listener that onVideoViewAdd hands to the render view.
     */
    internal fun getRenderHolder(): VideoTouchListener {
        var holder: VideoTouchListener? = renderHolder
        if (holder == null) {
            // The holder captures the callback and view reference as they are now and is reused
            // until a new render view is added or release clears it.
            holder = VideoTouchListener(WeakReference(videoViewCallback), renderViewRef)
            renderHolder = holder
        }
        return holder
    }

    fun addVideoViewSafely(parentGroup: ViewGroup): Boolean {
        // Returns false and changes nothing when the player has not reported a render view yet or
        // the view has been collected.
        val renderView = renderViewRef?.get() ?: return false
        applyScaleMode(renderView)
        setInitDisplayInfo(renderView)
        // A view can have only one parent, so it is detached from any previous container before
        // being added here.
        if (renderView.parent != null) {
            (renderView.parent as? ViewGroup)?.removeView(renderView)
        }
        // A fresh watermark view is made on every call and becomes the one the waterMarkInfo
        // setter updates.
        val waterMarkView = TPWatermarkView(parentGroup.context)
        waterMarkView.setMarkInfo(waterMarkInfo)
        watermarkViewRef = WeakReference(waterMarkView)
        // Removes every render view and watermark already in the group, releasing render views
        // other than ours first; ours was detached above, so it is never among them.
        val iterator = parentGroup.iterator()
        while (iterator.hasNext()) {
            val child = iterator.next()
            if (child is TPTextureGLRenderView || child is TPWatermarkView) {
                if (child is TPTextureGLRenderView && child != renderView) {
                    SMBCloudSDKLog.d(tag, "addVideoViewSafely: release old TPTextureGLRenderView")
                    child.release()
                }
                iterator.remove()
            }
        }
        // Index 0 puts the video beneath the group's other children and index 1 places the
        // watermark directly over it.
        parentGroup.addView(renderView, 0)
        parentGroup.addView(waterMarkView, 1)
        return true
    }

    fun changeQuality(resolution: Resolution) {
        // Playback stops before the new URL is fetched; if the request fails, the player stays
        // stopped and resolution and streamUrl keep their old values.
        stop()
        scope.launch(Dispatchers.Main) {
            val pair = SMBCloudSDKContext.susReqGetStreamUrl(
                getDeviceQrCode(),
                getDeviceMac(),
                getPlayChannel(),
                "AndroidSDKClient",
                "video",
                resolution.value
            )
            // Only on success are the new resolution and URL stored and preview restarted with
            // them, after which playStatusCallback hears the new quality value.
            if (SMBCloudSDKContext.isRequestSuccess(pair.first)) {
                this@VMSPlayerManager.resolution = resolution
                streamUrl = pair.second
                restartPreview()
                playStatusCallback?.onQualityChange(resolution.value)
            }
        }
    }

    fun changeVolume(enable: Boolean) {
        player?.apply {
            setVolume2(if (enable) 1.0f else 0.0f)
        }
    }

    /** 
     * 查询指定页事件视频
     */
    fun cloudReqGetPlaybackList(
        searchDay: String,
        startIdx: Int,
        endIdx: Int,
        callback: (errorCode: Int, playbackInfo: PlaybackInfo) -> Unit
    ) {
        // Setting the flag makes getPlayerStatus return searchPlayerStatus, shown as loading,
        // until the search succeeds.
        isSearchingVideoBeforePlay = true
        searchPlayerStatus.channelStatus = SMBCloudSDKConstants.PlayerStatus.loading
        // Cancels any earlier search launched in this scope before a new one starts.
        searchVideoScope.coroutineContext.cancelChildren()

        // 找事件视频时停止主播放器
        player?.stop2()

        searchVideoScope.launch {
            val playbackInfo = PlaybackInfo()
            // Pages are fetched from startIdx in steps of pageSize = endIdx - startIdx, each
            // request covering accumulatedIndex to accumulatedIndex + pageSize. Example: startIdx
            // 0 and endIdx 9 give pageSize 9; a first reply of 10 videos moves the index to 10 and
            // requests 10 to 19, and a second reply of 4 videos ends the loop with 14 videos
            // collected.
            var accumulatedIndex = startIdx
            val pageSize = endIdx - accumulatedIndex
            var preErrorCode = 0
            do {
                val pair = SMBCloudSDKContext.susReqGetPlaybackList(
                    getDeviceQrCode(),
                    getDeviceMac(),
                    getPlayChannel(),
                    searchDay,
                    accumulatedIndex,
                    accumulatedIndex + pageSize
                )
                if (SMBCloudSDKContext.isRequestSuccess(pair.first)) {
                    playbackInfo.userId = pair.second.userId
                    playbackInfo.videos.addAll(pair.second.videos)
                    accumulatedIndex += pair.second.videos.size
                }else{
                    // A failed page keeps its code; videos from earlier pages stay in playbackInfo
                    // and are still handed to the callback.
                    preErrorCode = pair.first
                }
                //成功且返回的视频数不足endIndex-startIndex+1，终止循环
            } while (SMBCloudSDKContext.isRequestSuccess(pair.first) && pair.second.videos.size >= (pageSize + 1))
            // preErrorCode stays 0 when every page succeeded, and -71104 is accepted in the same
            // way; in both cases the callback gets 0 and the flag is cleared, so getPlayerStatus
            // reports the main player again.
            if (SMBCloudSDKContext.isRequestSuccess(preErrorCode) || preErrorCode == -71104) {
                isSearchingVideoBeforePlay = false
                callback(0, playbackInfo)
            }else{
                // On failure the flag stays set, so getPlayerStatus keeps returning
                // searchPlayerStatus, now holding the failure status and the page's error code.
                isSearchingVideoBeforePlay = true
                searchPlayerStatus.channelStatus = SMBCloudSDKConstants.PlayerStatus.fialure
                searchPlayerStatus.channelFinishReason = preErrorCode
                callback(preErrorCode, playbackInfo)
            }
        }
    }

    fun getDisplayMode(): DisplayMode {
        return displayMode
    }

    fun getPlaybackListByEventType(
        playbackList: List<PlaybackEvent>,
        eventTypes: IntArray
    ): List<PlaybackEvent> {
        val playbackEventList = ArrayList<PlaybackEvent>()
        // The outer loop is over types and the inner over events, so the result is grouped in
        // eventTypes order and an event containing several requested types appears once per match.
        // Example: an event of types 1 and 2 filtered by [1, 2] is listed twice.
        for (eventTypeItem in eventTypes) {
            playbackList.forEach { playbackEvent ->
                if (playbackEvent.videoType.contains(eventTypeItem)) {
                    playbackEventList.add(playbackEvent)
                }
            }
        }
        return playbackEventList
    }

    /**
     * 获取指定页playbackList的最早开始时间和最晚结束时间
     */
    fun getPlaybackTime(playbackList: List<PlaybackEvent>): Pair<Long, Long> {
        var startTime: Long = 0
        var endTime: Long = 0
        // An empty list returns (0, 0). Otherwise the earliest start and the latest end are found
        // separately and may come from different events: events (10..20) and (5..15) give (5, 20).
        if (playbackList.isNotEmpty()) {
            startTime = playbackList[0].startTime
            endTime = playbackList[0].endTime
            playbackList.forEach { playbackEvent ->
                if (playbackEvent.startTime < startTime) {
                    startTime = playbackEvent.startTime
                }
                if (playbackEvent.endTime > endTime) {
                    endTime = playbackEvent.endTime
                }
            }
        }
        return Pair(startTime, endTime)
    }

    /**
     * Both finish-info lookups call the same context method and differ only in the boolean passed:
     * true here, false in getPlayerFinishMessage.
     */
    fun getPlayerErrorCode2FinishInfo(errorCode: Int): String {
        return SMBCloudSDKContext.getPlayerFinishInfo(errorCode, true)
    }

    fun getPlayerFinishMessage(finishReason: Int): String {
        return SMBCloudSDKContext.getPlayerFinishInfo(finishReason, false)
    }

    fun getPlayerStatus(): PlayerAllStatus {
        // While a search runs, or after a failed one, the search status is returned instead of the
        // player's; with no player yet, a new empty status is returned.
        return if (isSearchingVideoBeforePlay) {
            searchPlayerStatus
        } else {
            player?.getPlayerStatus() ?: PlayerAllStatus()
        }
    }


    fun getPlayerStatus4SearchVideo(): PlayerAllStatus {
        return searchPlayerStatus
    }

    fun hasEventsOnDate(
        deviceVideoInfo: DeviceVideoInfo,
        month: Int,
        day: Int
    ): Boolean {
        // Month and day are zero-padded to MMDD and matched as a prefix of each date string; month
        // 3 and day 7 look for entries starting with 0307. The year is not checked here.
        val monthStr = if (month < 10) "0$month" else "$month"
        val dayStr = if (day < 10) "0$day" else "$day"
        return deviceVideoInfo.dates.any { it.startsWith(monthStr + dayStr) }
    }

    fun init(deviceBean: SMBCloudSDKDeviceBean) {
        // Cancels the previous device's pending corridor request, then reports a new empty
        // PlayerAllStatus directly on the calling thread before the new player exists.
        childScope.coroutineContext.cancelChildren()
        SMBCloudSDKLog.d(tag, "player Manager init")
        SMBCloudSDKLog.fullD(tag, "player Manager deviceBean:\n ${deviceBean}")
        playStatusCallback?.onStatusChange(PlayerAllStatus())
        this.deviceBean = deviceBean
        SMBCloudSDKLog.d(tag, "player Manager initPlayer")
        // Replaces the player; the stored module spec, stream URL and versions are not reset here,
        // so reqGetPlayInfo has to run again for the new device.
        initPlayer()
    }

    /**
     * True once init has created a player.
     */
    fun isInitSuccess(): Boolean {
        return player != null
    }

    fun isRecording(): Boolean {
        return player?.getPlayerStatus()?.isRecording ?: false
    }

    fun observeLifeCycleOwnerForPreview(lifecycleOwner: LifecycleOwner) {
        // A LifecycleRegistry replays the events up to the owner's current state to a new
        // observer, so registering while the owner is resumed restarts preview at once.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        restartPreview()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        stop()
                    }

                    // Destroy releases the manager, which cancels its scope, and then unregisters
                    // this observer.
                    Lifecycle.Event.ON_DESTROY -> {
                        release()
                        source.lifecycle.removeObserver(this)
                    }

                    else -> {
                    }
                }
            }
        })
    }

    fun pause() {
        player?.pause2()
    }

  
    /**
     * Takes the snapshot through the render view rather than the player and posts the result to
     * the callback on the main thread; with no render view, the callback gets -1 and an empty
     * path.
     */
    fun presetSnapshot(targetFilePath:String, snapShotCallback: SnapShotCallback){
        renderViewRef?.get()?.run {
            reqGetFileOfSnapshot(targetFilePath){
                scope.launch {
                    snapShotCallback.onSnapShot(it, targetFilePath)
                }
            }
        }?: scope.launch {
                snapShotCallback.onSnapShot(-1, "")
            }
    }

    fun release() {
        SMBCloudSDKLog.d(tag, "release")
        // Playback, recording and talk are stopped before the player is released.
        stop()
        player?.release()
        // The render view is released and taken out of its parent, so it does not stay in a layout
        // after the manager is done.
        renderViewRef?.get()?.let { renderView ->
            renderView.release()
            if (renderView.parent is ViewGroup) {
                SMBCloudSDKLog.d(tag, "release: removeRenderView from parentGroup")
                (renderView.parent as ViewGroup).removeView(renderView)
            }
        }
        // Cancelling scope also cancels childScope and searchVideoScope, whose jobs are its
        // children; listener events and requests launched on them afterwards no longer run.
        scope.cancel()
        // Clearing the callbacks and the gesture holder stops this manager from keeping the
        // caller's objects reachable.
        renderHolder = null
        recordCallback = null
        playStatusCallback = null
        videoViewCallback = null
        talkStatusCallback = null
    }

    /**
     * Runs on the caller's scope, not the manager's, so release does not cancel it.
     */
    fun reqGetDeviceCapability(
        coroutineScope: CoroutineScope,
        callback: (errorCode: Int, SMBCloudSDKDeviceCapabilityBean) -> Unit
    ) {
        SMBCloudSDKContext.reqGetDeviceCapability(
            coroutineScope,
            getDeviceQrCode(),
            getDeviceMac(),
            getPlayChannel()
        ) { errorCode, deviceCapabilityBean ->
            fishEyeCapability = deviceCapabilityBean.fishEyeCapability
            // The fisheye capability is stored even when errorCode is a failure. After the
            // caller's callback, the current render view gets its display info rebuilt,
            // playStatusCallback hears the code, and the corridor switch type is requested if the
            // module spec allows it.
            callback(errorCode, deviceCapabilityBean)
            renderViewRef?.get()?.run {
                setInitDisplayInfo(this)
            }
            playStatusCallback?.onGetDeviceInfo(errorCode)
            reqGetCorridorSwitchType()
        }
    }

    fun reqGetPlayInfo(
        scope: CoroutineScope,
        clientType: String,
        streamType: String,
        channel: Int,
        callback: (errorCode: Int, moduleSpec: SMBCloudSDKModuleSpec, streamUrl: String) -> Unit
    ) {
        // Uses the caller's scope, so release does not cancel it; the three requests run in
        // parallel on the IO dispatcher.
        scope.launch {
            var playPair = Pair(-1, SMBCloudSDKModuleSpec())
            var directPair = Pair(-1, SMBCloudSDKModuleSpec())
            var sPair = Pair(-1, "")
            // coroutineScope waits for all three launches, so the pairs are read only after every
            // request has returned.
            coroutineScope {
                launch(Dispatchers.IO) {
                    playPair = SMBCloudSDKContext.susReqGetDeviceModuleSpec(
                        getDeviceQrCode(),
                        getDeviceMac(),
                        channel
                    )
                }
                launch(Dispatchers.IO) {
                    directPair = SMBCloudSDKContext.susReqGetDeviceModuleSpec(
                        getDeviceQrCode(),
                        getDeviceMac(),
                        channel
                    )
                }
                launch(Dispatchers.IO) {
                    sPair = SMBCloudSDKContext.susReqGetStreamUrl(
                        getDeviceQrCode(),
                        getDeviceMac(),
                        channel,
                        clientType,
                        streamType,
                        0
                    )
                }
            }
            // The first failure in this order wins: the module-spec result for a channel IPC, then
            // for a directed IPC, then the stream URL. Example: a directed IPC whose spec request
            // fails with code A and whose stream request fails with code B reports A.
            val errorCode = when {
                deviceBean.isChannelIPC() && !SMBCloudSDKContext.isRequestSuccess(playPair.first) -> playPair.first

                deviceBean.isDirectedIPC() && !SMBCloudSDKContext.isRequestSuccess(directPair.first) -> directPair.first

                !SMBCloudSDKContext.isRequestSuccess(sPair.first) -> sPair.first

                else -> 0
            }
            // On failure the callback gets an empty spec and URL, and the stored spec, URL and
            // versions keep their previous values.
            if (!SMBCloudSDKContext.isRequestSuccess(errorCode))
                callback(errorCode, SMBCloudSDKModuleSpec(), "")
            else {
                val playModuleSpec = playPair.second
                // moduleSpec always comes from directPair, whatever the device kind; each version
                // taken below is the first list entry, or empty when the list is empty.
                moduleSpec = directPair.second
                //通道 IPC 的版本取自播放计划能力，其余取自直连能力
                streamingVersion = if (deviceBean.isChannelIPC()) {
                    playModuleSpec.streamingSupportVersions.run { if (isNotEmpty()) get(0) else "" }
                } else {
                    moduleSpec.streamingSupportVersions.run { if (isNotEmpty()) get(0) else "" }
                }
                relayVersion = if (deviceBean.isChannelIPC()) {
                    playModuleSpec.relaySupportVersions.run { if (isNotEmpty()) get(0) else "" }
                } else {
                    moduleSpec.relaySupportVersions.run { if (isNotEmpty()) get(0) else "" }
                }
                // The URL is stored for later start calls; the callback receives code 0, the
                // directPair spec and the URL.
                streamUrl = sPair.second
                callback(0, directPair.second, sPair.second)

            }
        }
    }


    /**
     * Restarts from the stored URL, versions and resolution, so reqGetPlayInfo must have succeeded
     * first; it has no effect before init.
     */
    fun restartPreview() {
        SMBCloudSDKLog.d(tag, "player Manager restartPreview")
        player?.startPreview2(streamUrl, streamingVersion, relayVersion, resolution)
        // A muted preference is reapplied after every restart.
        if (!volumeOn) changeVolume(false)
    }

    fun resume() {
        player?.resume2()
    }

    /**
     * 查询某一年内所有的事件日历
     */
    fun searchYearDates(
        coroutineScope: CoroutineScope,
        videoDeviceIDList: ArrayList<VideoDeviceID>,
        year: String,
        callback: (errorCode: Int, dateList: ArrayList<Calendar>, humanDetectionDates: List<Int>) -> Unit
    ) {
        SMBCloudSDKContext.reqSearchYearDate(coroutineScope, videoDeviceIDList, year, callback)
    }

    fun seekTime(seekTimeMills: Long) {
        player?.seekTo(seekTimeMills)
    }

    /**
     * Returns false without storing the mode when no render view is held, so the mode is kept only
     * when a view exists; setInitDisplayInfo then reapplies it to later views.
     */
    fun setDisplayMode(displayMode: DisplayMode): Boolean {
        val renderView = renderViewRef?.get() ?: return false
        this.displayMode = displayMode
        renderView.setDisplayMode(displayMode)
        return true
    }

    fun setSpeed(speedNumerator: Int, speedDenominator: Int) {
        player?.setSpeed2(speedNumerator, speedDenominator)
    }

    /**
     * LiveData's observeForever must be called on the main thread, so snapShot must be too; the
     * result arrives through onSnapShot, which posts to snapShotLiveData.
     */
    fun snapShot(targetFilePath: String, snapShotCallback: SnapShotCallback?) {
        if (player?.takeSnapshot(targetFilePath) == true) {
            // LiveData hands a new observer the last snapshot's result at once; that one is skipped.
            val previous = snapShotLiveData.value
            snapShotLiveData.observeForever(object : Observer<Pair<Int, String>> {

                // One-shot observer: it removes itself after the first new value it receives.
                override fun onChanged(value: Pair<Int, String>) {
                    if (value === previous) return
                    snapShotCallback?.onSnapShot(value.first, value.second)
                    snapShotLiveData.removeObserver(this)
                }
            })
        } else {
            // With no player, or when takeSnapshot returns false, the callback gets -1 and an
            // empty path at once.
            snapShotCallback?.onSnapShot(-1, "")
        }
    }

    /**
     * 获取某天的指定事件类型的事件视频
     */
    fun startPlayback(
        userId: Int,
        startTime: Long,
        endTime: Long,
        eventTypes: IntArray,
        speedNumerator: Int,
        speedDenominator: Int
    ) {
        // Uses the URL and versions stored by reqGetPlayInfo together with the time range, event
        // types and speed fraction given here.
        SMBCloudSDKLog.d(tag, "player Manager startPlayback")
        player?.startPlayback2(
            userId,
            streamUrl,
            streamingVersion,
            relayVersion,
            startTime,
            endTime,
            eventTypes,
            speedNumerator,
            speedDenominator
        )
    }

    fun startPreview(resolution: Resolution) {
        SMBCloudSDKLog.d(tag, "player Manager startPreview")
        // Stores the resolution so restartPreview and startTalk use it later.
        this@VMSPlayerManager.resolution = resolution
        player?.startPreview2(streamUrl, streamingVersion, relayVersion, resolution)
    }

    fun startRecord(targetFilePath: String) {
        player?.startRecord2(targetFilePath)
    }

    fun startSpeak() {
        player?.startSpeak2()
    }

    /**
     * Fetches a separate talk stream URL with stream type dtspk at the current resolution, then
     * starts talk on the player.
     */
    fun startTalk(
        talkMode: TalkMode,
        showSpeakingStatus: Boolean,
        speakerSampleRates: ArrayList<Int>,
        micSampleRates: ArrayList<Int>
    ) {
        scope.launch(Dispatchers.Main) {
            val pair = SMBCloudSDKContext.susReqGetStreamUrl(
                getDeviceQrCode(),
                getDeviceMac(),
                getPlayChannel(),
                "AndroidSDKClient",
                "dtspk",
                resolution.value
            )
            if (SMBCloudSDKContext.isRequestSuccess(pair.first)) {
                // Example: FullDuplex with showSpeakingStatus true stores HalfDuplex, while the
                // player still receives FullDuplex, and startSpeak2 is not called.
                this@VMSPlayerManager.talkMode =
                    if (showSpeakingStatus) TalkMode.HalfDuplex else talkMode
                player?.startTalk2(
                    pair.second,
                    talkMode,
                    showSpeakingStatus,
                    deviceBean.isChannelIPC(),
                    speakerSampleRates,
                    micSampleRates
                )
                //半双工模式下不需要开始说话
                if (this@VMSPlayerManager.talkMode == TalkMode.FullDuplex) {
                    player?.startSpeak2()
                }
            } else {
                // A failed URL request is reported straight to talkStatusCallback as a status
                // carrying fixed status and finish codes.
                talkStatusCallback?.onStatusChange(PlayerTalkStatus().apply {
                    status = 5
                    finishReason = 63
                })
            }
        }
    }

    /**
     * Stops recording, then playback, then all talk; lifecycle pause, changeQuality and release
     * all go through it.
     */
    fun stop() {
        player?.run {
            stopRecord2()
            stop2()
            stopAllTalk()
        }
    }

    fun stopRecord() {
        player?.stopRecord2()
    }

    fun stopSpeak() {
        player?.stopSpeak2()
    }

    fun stopTalk() {
        player?.stopTalk2()
    }

    fun updateCorridorRotateClockWise(rotateType: Int) {
        // A 90-degree rotation either way sets clockwise rotation, and any other value clears it.
        // The setter then reapplies the scale mode.
        isCorridorRotateClockWise = (rotateType == SMBCloudSDKConstants.ImageSwitchType.ROTATE_CLOCKWISE_90 ||
                rotateType == SMBCloudSDKConstants.ImageSwitchType.ROTATE_ANTICLOCKWISE_90)
    }

    /**
     * 变更事件视频搜索条件
     */
    fun updatePlaybackEventType(eventTypes: IntArray) {
        player?.updatePlaybackEventTypes(eventTypes)
    }

    /**
     * Apart from the empty status that init sends directly, these methods are called on the main
     * thread through scope.
     */
    interface PlayStatusCallback {
        fun onGetDeviceInfo(errorCode: Int)
        fun onStatusChange(playerAllStatus: PlayerAllStatus)
        fun onQualityChange(quality: Int)
        fun onPlayTimeUpdate(progressTime: Long)
        /**
         * Receives true when the player reports a volume above 0.
         */
        fun onVolumeChange(enable: Boolean)
    }

    /**
     * onRecording is called only while the player reports recording; onFinish carries the code and
     * path from onRecord.
     */
    interface RecordCallback {
        fun onFinish(errorCode: Int, url: String)
        fun onRecording(duration: Long)
    }

    interface TalkStatusCallback {
        fun onStatusChange(talkStatus: PlayerTalkStatus)
    }

    /**
     * Without this callback, onVideoViewAdd skips gesture and display setup. A null ratio or scale
     * mode makes applyScaleMode use its own defaults, and isHandleTouchEvent decides whether the
     * render view handles gestures.
     */
    interface VideoViewCallback {
        fun onVideoViewAdd()
        //比例
        fun onGetDisplayRatio(): Float? = null
        fun onGetScaleMode():ScaleMode? = null
        fun onGetVerticalOffset(): Int = 0
        fun isHandleTouchEvent(): Boolean {
            return true
        }
    }

    /**
     * Gets -1 and an empty path when a snapshot cannot start.
     */
    fun interface SnapShotCallback {
        fun onSnapShot( errorCode: Int, url: String)
    }

}
