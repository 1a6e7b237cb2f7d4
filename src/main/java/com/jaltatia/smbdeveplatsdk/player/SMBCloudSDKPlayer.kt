/*
 * Wraps a native player instance, created in the constructor from qrCode, mac and channelId, for
 * live preview, playback, talk, recording and snapshots. Every command passes nativePointer, and
 * most also pass currentRenderHandle, the handle returned by the latest successful startPreview2
 * or startPlayback2. Each successful start moves the render manager's program-change listener from
 * the old handle to the new one and pushes the first status to listener. Status callbacks are
 * re-posted to the main thread, filtered by handle and bit flags, and turned into listener calls.
 * release tears this down and zeroes nativePointer, which later callbacks check.
 */
package com.jaltatia.smbdeveplatsdk.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jaltatia.render.TPRenderManager
import com.jaltatia.render.video.TPRenderInterface
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext
import com.jaltatia.smbdeveplatsdk.bean.PlayerAllStatus
import com.jaltatia.smbdeveplatsdk.bean.PlayerTalkStatus
import com.jaltatia.smbdeveplatsdk.constant.MediaFileType
import com.jaltatia.smbdeveplatsdk.constant.Resolution
import com.jaltatia.smbdeveplatsdk.constant.TalkMode
import com.jaltatia.smbdeveplatsdk.util.SMBCloudSDKLog

class SMBCloudSDKPlayer(private val qrCode: String, private val mac: String, private val channelId: Int) {

    /**
     * Receives the decoded callbacks; release sets it to null, after which every listener call is
     * skipped.
     */
    var listener: SDKPlayerListener? = null
    val tag = "SMBCloudSDKPlayer"
    /**
     * Handle value 0 marks no render; a start call that returns it counts as a failure.
     */
    val invalidHandle: Long = 0
    /**
     * Starts as invalidHandle and changes only when startPreview2 or startPlayback2 succeeds; each
     * command that takes a render handle passes this one.
     */
    private var currentRenderHandle: Long = invalidHandle
    /**
     * Native player instance, created as the object is constructed; release sets it to 0, and the
     * posted callbacks check for that value.
     */
    private var nativePointer: Long = initNative(qrCode, mac, channelId)
    /**
     * Registered with the render manager for one render handle at a time; reports a new render
     * view and otherwise gives fixed answers.
     */
    private val programChangeListener: TPRenderManager.OnProgramChangeListener =
        object : TPRenderManager.OnProgramChangeListener {
            override fun onGetContext(renderHandle: Long): Context {
                return SMBCloudSDKContext.getContext()
            }

            override fun onProgramAdd(
                view: TPRenderInterface?, renderHandle: Long,
                renderManager: TPRenderManager
            ) {
                SMBCloudSDKLog.d(tag, "onProgramAdd!! render($renderHandle)")
                // The handle is compared when the post runs, not when it is queued, so a view
                // whose handle was replaced in between is dropped.
                mainHandler.post {
                    if (currentRenderHandle == renderHandle) {
                        view?.let {
                            listener?.onVideoViewAdd((it as TPTextureGLRenderView))
                        }
                    }
                }
            }

            override fun createSubVideoView(renderHandle: Long): Boolean {
                return false
            }

            override fun getVideoFrameType(renderHandle: Long): Int {
                return 0
            }

            override fun isNeedToSetVertexCoordinatesUpdateListener(renderHandle: Long): Boolean {
                return false
            }

        }
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Native methods; each one after initNative takes the native instance as its first argument.
     */
    private external fun initNative(qrCode: String?, mac: String?, channelId: Int): Long
    private external fun startPreview(
        nativePointer: Long, streamUrl: String?,
        streamVersion: String?, relayVersion: String?,
        resolution: Int
    ): Long

    private external fun snapshot(nativePointer: Long, renderHandle: Long, fileUrl: String?): Boolean
    private external fun startRecord(nativePointer: Long, renderHandle: Long, fileUrl: String?): Boolean
    private external fun stopRecord(nativePointer: Long, renderHandle: Long)
    private external fun startTalk(
        nativePointer: Long, url: String?, renderHandle: Long,
        talkMode: Int, speakerSampleRates: ArrayList<Int>, micSampleRates: ArrayList<Int>, nvrTalk: Boolean,
        isNvrChannel: Boolean
    )

    private external fun getTalkStatusNative(nativePointer: Long, nvrTalk: Boolean): PlayerTalkStatus
    private external fun getPlayerStatusNative(nativePointer: Long, renderHandle: Long, bClearCache: Boolean): PlayerAllStatus?
    private external fun setVolume(nativePointer: Long, renderHandle: Long, volume: Float)
    private external fun pause(nativePointer: Long, renderHandle: Long)
    private external fun resume(nativePointer: Long, renderHandle: Long)
    private external fun stop(nativePointer: Long, renderHandle: Long)
    private external fun seekTime(nativePointer: Long, seekTime: Long)
    private external fun setSpeed(nativePointer: Long, speedNumerator: Int, speedDenominator: Int)
    private external fun startPlayback(
        nativePointer: Long, userId: String?, streamUrl: String?, streamVersion: String?,
        relayVersion: String?, startTime: Long, endTime: Long, eventTypes: IntArray, speedNumerator: Int,
        speedDenominator: Int
    ): Long

    private external fun updatePlaybackEventTypeNative(
        nativePointer: Long,
        eventTypes: IntArray,
        ifExclude: Boolean
    )

    private external fun deInitNative(nativePointer: Long)
    private external fun changeResolution(nativePointer: Long, renderHandle: Long, resolution: Int)
    private external fun startSpeak(nativePointer: Long, renderHandle: Long, nvrTalk: Boolean)
    private external fun stopSpeak(nativePointer: Long, renderHandle: Long, nvrTalk: Boolean)
    private external fun stopTalk(nativePointer: Long, renderHandle: Long, nvrTalk: Boolean)

    fun setVolume2(volume: Float) {
        setVolume(nativePointer, currentRenderHandle, volume)
    }

    fun setSpeed2(numerator: Int, denominator: Int) {
        setSpeed(nativePointer, numerator, denominator)
    }

    fun seekTo(time: Long) {
        seekTime(nativePointer, time)
    }

    /**
     * Stops any running talk before storing the new nvrTalk, so the stop goes to the side chosen
     * by the previous call.
     */
    fun startTalk2(
        url: String,
        talkMode: TalkMode,
        nvrTalk: Boolean,
        isNvrChannel: Boolean,
        speakerSampleRates: ArrayList<Int>,
        micSampleRates: ArrayList<Int>,
    ) {
        stopTalk2()
        this.nvrTalk = nvrTalk
        startTalk(
            nativePointer,
            url = url,
            renderHandle = currentRenderHandle,
            talkMode = talkMode.value,
            speakerSampleRates = speakerSampleRates,
            micSampleRates = micSampleRates,
            nvrTalk = nvrTalk,
            isNvrChannel = isNvrChannel
        )
    }

    /**
     * Always passes false for ifExclude.
     */
    fun updatePlaybackEventTypes(eventTypes: IntArray) {
        updatePlaybackEventTypeNative(nativePointer, eventTypes, false)
    }

    fun startPlayback2(
        userId: Int,
        streamUrl: String,
        streamVersion: String,
        relayVersion: String,
        startTime: Long,
        endTime: Long,
        eventTypes: IntArray,
        speedNumerator: Int,
        speedDenominator: Int
    ): Boolean {
        // userId is sent to native code as its decimal string.
        val handle = startPlayback(
            nativePointer = nativePointer,
            userId = userId.toString(),
            streamUrl = streamUrl,
            streamVersion = streamVersion,
            relayVersion = relayVersion,
            startTime = startTime,
            endTime = endTime,
            eventTypes = eventTypes,
            speedNumerator = speedNumerator,
            speedDenominator = speedDenominator
        )
        // On failure the current handle and its registered listener stay as they were.
        if (handle == invalidHandle) {
            return false
        }
        // The listener moves from the old handle to the new one; on the first start the old handle
        // is invalidHandle.
        TPRenderManager.getInstance().removeProgramChangeListener(currentRenderHandle, programChangeListener)
        currentRenderHandle = handle
        TPRenderManager.getInstance().registerProgramChangeListener(currentRenderHandle, programChangeListener)
        // Pushes the new render's status to the listener at once, on the calling thread, if native
        // code returns one.
        getPlayerStatus()?.let {
            listener?.updateStatus(it)
        }
        return true
    }

    /**
     * Written by startTalk2 and read inside the runnables posted to the main thread; volatile
     * makes the new value visible there.
     */
    @Volatile
    private var nvrTalk = false
    fun takeSnapshot(imgUrl: String): Boolean {
        return snapshot(nativePointer, currentRenderHandle, imgUrl)
    }

    /**
     * Same steps as startPlayback2, with a log of the new and old handle before the failure check.
     */
    fun startPreview2(streamUrl: String, streamVersion: String, relayVersion: String, resolution: Resolution): Boolean {
        val handle = startPreview(
            nativePointer = nativePointer,
            streamUrl = streamUrl,
            streamVersion = streamVersion,
            relayVersion = relayVersion,
            resolution = resolution.value
        )
        SMBCloudSDKLog.v("startPreview", "RH: $handle, cur: $currentRenderHandle")
        if (handle == invalidHandle) {
            return false
        }
        TPRenderManager.getInstance().removeProgramChangeListener(currentRenderHandle, programChangeListener)
        currentRenderHandle = handle
        TPRenderManager.getInstance().registerProgramChangeListener(currentRenderHandle, programChangeListener)
        getPlayerStatus()?.let {
            listener?.updateStatus(it)
        }
        return true
    }

    /**
     * Reads status for the current render without clearing the native cache; may be null.
     */
    fun getPlayerStatus(): PlayerAllStatus? {
        return getPlayerStatusNative(nativePointer, currentRenderHandle, false)
    }

    fun startRecord2(videoUrl: String): Boolean {
        return startRecord(nativePointer, currentRenderHandle, "file://$videoUrl")
    }

    fun pause2() {
        pause(nativePointer, currentRenderHandle)
    }

    fun release() {
        // Unregisters the program-change listener without naming a handle, then drops the listener
        // so no later post can reach it.
        TPRenderManager.getInstance().removeProgramChangeListener(programChangeListener)
        listener = null
        SMBCloudSDKLog.v("playerCallback", "release: removeCallbacksAndMessages")
        // Pending posts are cleared before deInit and again after it, to discard callbacks queued
        // while the native instance was being torn down.
        mainHandler.removeCallbacksAndMessages(null)
        // A second release skips deInitNative because the pointer is already 0.
        if (nativePointer != 0L) {
            SMBCloudSDKLog.v("playerCallback", "release: deInitNative")

            deInitNative(nativePointer)
            nativePointer = 0
        }
        SMBCloudSDKLog.v("playerCallback", "release: removeCallbacksAndMessages after deInit")
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun resume2() {
        resume(nativePointer, currentRenderHandle)
    }

    fun startSpeak2() {
        startSpeak(nativePointer, currentRenderHandle, nvrTalk)
    }

    fun stop2() {
        stop(nativePointer, currentRenderHandle)
    }

    // Stops both the NVR talk and the device talk
    fun stopAllTalk() {
        stopTalk(nativePointer, currentRenderHandle, true)
        stopTalk(nativePointer, currentRenderHandle, false)
    }

    fun stopRecord2() {
        stopRecord(nativePointer, currentRenderHandle)
    }

    fun stopSpeak2() {
        stopSpeak(nativePointer, currentRenderHandle, nvrTalk)
    }

    fun stopTalk2() {
        stopTalk(nativePointer, currentRenderHandle, nvrTalk)
    }

    /**
     * Logs on the calling thread, then does all work in a runnable on the main thread, where
     * nativePointer, nvrTalk and listener are read.
     */
    private fun onPlayerCallback(changeModule: Int, microphone: Boolean, renderHandle: Long) {
        SMBCloudSDKLog.v(
            "playerCallback",
            "changeModule = $changeModule, microphone = $microphone renderHandle = $renderHandle"
        )
        mainHandler.post {
            //if has removeCallback has called, still has message causing crash
            if (nativePointer == 0L) {
                SMBCloudSDKLog.v(
                    "playerCallback",
                    "player deInit && has remove runnable while still callback"
                )
                // release sets the pointer to 0 after deInit, so a runnable that escaped
                // removeCallbacksAndMessages returns here without native calls.
                return@post
            }
            if (microphone) {
                // Either bit 0x02 or 0x100 gives one talk update, so 0x102 still gives one; the
                // device talk status is read only while no NVR talk is selected.
                if (changeModule and 0x02 > 0 ||changeModule and 0x100 > 0) {
                    if (!nvrTalk) {
                        val playerTalkStatus = getTalkStatusNative(nativePointer, false)
                        SMBCloudSDKLog.v("playerCallback", "talkStatus $playerTalkStatus")
                        listener?.updateTalkStatus(playerTalkStatus)
                    }

                }
            } else {
                // A null status drops the whole update, whatever bits are set.
                val playerAllStatus = getPlayerStatusNative(nativePointer, renderHandle, false)
                    ?: return@post
                SMBCloudSDKLog.v("playerCallback", playerAllStatus.toString())

                // 回调时，renderHandle为invalidRenderHandle时，属于预连接或直播中的更新状态回调，其他renderHandle属于回放更新状态回调
                // 回放时，参数renderHandle不一致，属于上个线程(关闭回放后)随机回调更新状态，此时直接返回
                if (renderHandle != invalidHandle && renderHandle != currentRenderHandle) {
                    // Example: with currentRenderHandle 5, a callback for handle 3 stops here,
                    // while one for handle 0 goes on.
                    return@post
                }

                //播放时间
                if (changeModule and 0x20 > 0) {
                    // Each set bit from here on fires its own listener call in code order, so 0x22
                    // gives onPlayTimeUpdate and then updateStatus.
                    val playTime = playerAllStatus.playTime
                    SMBCloudSDKLog.d(tag, "PlayTime: $playTime")
                    listener?.onPlayTimeUpdate(playTime)
                }

                //假静音
                if (changeModule and 0x80 > 0) {
                    // A fake-silent stream reports 0; otherwise playVolume is divided by 10, so 7
                    // becomes 0.7.
                    val volume = if (playerAllStatus.fakeSilent) 0f else playerAllStatus.playVolume / 10f
                    listener?.onVolumeChange(volume)
                }

                //录像
                if (changeModule and 0x08 > 0 || changeModule and 0x40 > 0) {
                    // Bit 0x08 or 0x40, or both, gives a single onRecordChange.
                    listener?.onRecordChange(playerAllStatus.isRecording, playerAllStatus.recordDuration)
                }
                //播放质量Quality
                if (changeModule and 0x10 > 0) {
                    listener?.onQualityChange(playerAllStatus.quality)
                }

                //播放状态
                //播放错误
                if (changeModule and 0x02 > 0) {
                    // Bit 0x02 is also a talk bit in the microphone branch; here it passes the
                    // whole status.
                    listener?.updateStatus(playerAllStatus)
                }

            }
        }
    }

    /**
     * Runs on the calling thread, unlike the player callbacks; types other than video and picture
     * are ignored.
     */
    private fun onMediaSaveCallback(renderHandle: Long, type: Int, finishCode: Int, url: String) {
        if (type == MediaFileType.Video.value) {
            listener?.onRecord(finishCode, url)
        } else if (type == MediaFileType.Picture.value) {
            listener?.onSnapShot(finishCode, url)
        }
    }

    /**
     * Mirrors the microphone branch of onPlayerCallback for NVR talk: it reads the NVR talk status
     * and reports it only while nvrTalk is true; non-microphone changes are ignored.
     */
    private fun onNVRTalkPlayerCallback(changeModule: Int, microphone: Boolean, renderHandle: Long) {
        SMBCloudSDKLog.v(
            "playerCallback",
            "NVRTalk changeModule = $changeModule, microphone = $microphone renderHandle = $renderHandle"
        )
        mainHandler.post {
            //if has removeCallback has called, still has message causing crash
            if (nativePointer == 0L) {
                SMBCloudSDKLog.v(
                    "playerCallback",
                    "player deInit && has remove runnable while still callback"
                )
                return@post
            }
            if (microphone) {
                //音频输入设备
                if (changeModule and 0x02 > 0 || changeModule and 0x100 > 0) {
                    if (nvrTalk) {
                        val playerTalkStatus = getTalkStatusNative(nativePointer, true)
                        SMBCloudSDKLog.v("playerCallback", "NVRTalkStatus $playerTalkStatus")
                        listener?.updateTalkStatus(playerTalkStatus)
                    }

                }

            }
        }
    }

    /**
     * onVideoViewAdd and the status callbacks from onPlayerCallback and onNVRTalkPlayerCallback
     * are posted to the main thread; onSnapShot, onRecord and the updateStatus from the start
     * methods run on the calling thread.
     */
    interface SDKPlayerListener {

        fun onSnapShot(errorCode: Int, url: String)

        fun updateStatus(playerAllStatus: PlayerAllStatus)

        fun updateTalkStatus(playerTalkStatus: PlayerTalkStatus)

        fun onRecord(errorCode: Int, url: String)

        fun onPlayTimeUpdate(progressTime: Long)

        /**
         * Receives 0 for fake silence, else the native volume divided by 10.
         */
        fun onVolumeChange(volume: Float)

        fun onRecordChange(recording: Boolean, recordDuration: Long)

        fun onQualityChange(quality: Int)

        fun onVideoViewAdd(view: TPTextureGLRenderView)

    }
}
