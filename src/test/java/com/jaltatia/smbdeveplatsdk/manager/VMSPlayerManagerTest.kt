/*
 * Runs VMSPlayerManager against a camera that setUp binds, recording each callback in a list that
 * the tests compare after idling the main looper. play initialises the manager with a device bean
 * and fetches the play info, and it runs before startPreview or startPlayback. idle(seconds)
 * advances the looper clock, so progress times, recording durations and the end of playback all
 * follow that virtual time. The tests cover preview, quality, volume, talk, snapshots, recording,
 * the render view's touch listener, playback control, searches, and how calls fail for an unbound
 * device.
 */
package com.jaltatia.smbdeveplatsdk.manager

import android.os.Looper
import android.widget.FrameLayout
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbdeveplatsdk.QR
import com.jaltatia.smbdeveplatsdk.QR2
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.EC_DEVICE_NOT_FOUND
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.EC_OK
import com.jaltatia.smbdeveplatsdk.await
import com.jaltatia.smbdeveplatsdk.bean.DeviceVideoInfo
import com.jaltatia.smbdeveplatsdk.bean.PlayerAllStatus
import com.jaltatia.smbdeveplatsdk.bean.PlayerTalkStatus
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceBean
import com.jaltatia.smbdeveplatsdk.bean.VideoDeviceID
import com.jaltatia.smbdeveplatsdk.constant.Resolution
import com.jaltatia.smbdeveplatsdk.constant.TalkMode
import com.jaltatia.smbdeveplatsdk.util.SMBCloudSDKCommonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.Calendar

/** VMSPlayerManager plays a bound camera through the native player's stand-in. */
@RunWith(RobolectricTestRunner::class)
class VMSPlayerManagerTest {
    private val scope = SMBCloudSDKContext.getNewMainScope()
    /**
     * Every callback that setUp attaches to this manager appends to the lists below.
     */
    private val manager = VMSPlayerManager(scope)
    private val events = mutableListOf<String>()
    private val statuses = mutableListOf<Int>()
    private val times = mutableListOf<Long>()
    private val talk = mutableListOf<PlayerTalkStatus>()
    private val dir = RuntimeEnvironment.getApplication().filesDir

    /**
     * idleFor moves the main looper's clock forward by the given seconds and runs whatever falls
     * due, so idle() runs only tasks that are already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Before
    fun setUp() {
        // QR is bound before each test. QR2 is bound only in the render-view test, so in the other
        // tests it is an unknown device.
        await<Int> { SMBCloudSDKContext.reqBindDeviceByQrCode(scope, QR, "admin", "pw", it) }
        manager.playStatusCallback = object : VMSPlayerManager.PlayStatusCallback {
            override fun onGetDeviceInfo(errorCode: Int) {}
            // Only each change's channelStatus is kept, in the order of arrival.
            override fun onStatusChange(playerAllStatus: PlayerAllStatus) { statuses += playerAllStatus.channelStatus }
            override fun onQualityChange(quality: Int) { events += "quality $quality" }
            override fun onPlayTimeUpdate(progressTime: Long) { times += progressTime }
            override fun onVolumeChange(enable: Boolean) { events += "sound $enable" }
        }
        manager.videoViewCallback = object : VMSPlayerManager.VideoViewCallback {
            override fun onVideoViewAdd() { events += "view" }
        }
        manager.talkStatusCallback = object : VMSPlayerManager.TalkStatusCallback {
            override fun onStatusChange(talkStatus: PlayerTalkStatus) { talk += talkStatus }
        }
        manager.recordCallback = object : VMSPlayerManager.RecordCallback {
            override fun onFinish(errorCode: Int, url: String) { events += "recorded $errorCode $url" }
            override fun onRecording(duration: Long) { events += "recording $duration" }
        }
    }

    private fun play(qr: String, streamType: String = "video"): Triple<Int, String, Boolean> {
        manager.init(SMBCloudSDKDeviceBean(qr, deviceType = "SURVEILLANCECAMERA"))
        // Answers the error code, the stream URL and the spec's corridor-mode flag; the playback
        // test passes "sdvod" as streamType.
        return await { c -> manager.reqGetPlayInfo(scope, "AndroidSDKClient", streamType, 1) { e, spec, url -> c(Triple(e, url, spec.isSupportCorridorMode)) } }
    }

    @Test
    fun previewChangesQualityAndVolumeTalksSnapshotsRecordsAndReleases() {
        // The URL is built from the QR code, channel 1, the stream type and resolution=0.
        assertEquals(Triple(EC_OK, "smbcloud://$QR/1/video?resolution=0", true), play(QR))
        manager.startPreview(Resolution.HD)
        idle()
        // After the first status, the preview reports 1 and then 2, with the view added, sound on
        // and quality 1 for HD.
        assertEquals(listOf(1, 2), statuses.drop(1))
        assertEquals(listOf("view", "sound true", "quality 1"), events)
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        assertTrue(manager.addVideoViewSafely(parent))
        assertTrue(parent.getChildAt(0) is TPTextureGLRenderView)

        events.clear()
        manager.changeQuality(Resolution.VGA)
        idle()
        manager.changeVolume(false)
        idle()
        // Repeated view and sound-on events are filtered out. The quality change ends with the
        // statuses 6, 1 and 2.
        assertEquals(listOf("quality 0", "sound false"), events.filter { it != "view" && it != "sound true" }.distinct())
        assertEquals(listOf(6, 1, 2), statuses.takeLast(3))

        manager.startTalk(TalkMode.FullDuplex, false, arrayListOf(), arrayListOf())
        idle()
        manager.stopTalk()
        idle()
        // distinct() merges repeated reports: talking reports status 2 with volume 10, and
        // stopping reports 5 with volume 0.
        assertEquals(listOf(2 to 10, 5 to 0), talk.map { it.status to it.talkVolume }.distinct())

        val picture = File(dir, "shot.jpg").path
        val shot = await { c -> manager.snapShot(picture) { e, url -> c(e to url) } }
        // Each snapshot answers with the path it was given and leaves a non-empty file there; a
        // second snapshot at a new path also succeeds.
        assertEquals(EC_OK to picture, shot)
        assertTrue(File(picture).length() > 0)
        val second = File(dir, "shot2.jpg").path
        assertEquals(EC_OK to second, await { c -> manager.snapShot(second) { e, url -> c(e to url) } })

        events.clear()
        val video = File(dir, "clip.mp4").path
        manager.startRecord(video)
        idle(2)
        assertTrue(manager.isRecording())
        manager.stopRecord()
        idle()
        assertEquals(listOf("recording 0", "recording 1000", "recording 2000", "recorded 0 file://$video"), events)
        assertTrue(File(video).length() > 0)

        manager.release()
        idle()
        // release resets the status to a default PlayerAllStatus and clears playStatusCallback.
        assertEquals(PlayerAllStatus(), manager.getPlayerStatus())
        assertEquals(null, manager.playStatusCallback)
    }

    @Test
    fun anotherDevicesRenderViewGetsItsOwnTouchListener() {
        await<Int> { SMBCloudSDKContext.reqBindDeviceByQrCode(scope, QR2, "admin", "pw", it) }
        play(QR)
        manager.startPreview(Resolution.HD)
        idle()
        // renderViewRef is a weak reference, so the view is read from it straight after each
        // preview.
        val first = manager.renderViewRef!!.get()
        play(QR2)
        manager.startPreview(Resolution.HD)
        idle()
        val view = manager.renderViewRef!!.get()!!
        assertNotSame(first, view)
        val listener = shadowOf(view).onTouchListener
        // The listener's own renderViewRef field is read by reflection. After the switch to QR2 it
        // must point at the new render view, not at the first one.
        val target = listener.javaClass.getDeclaredField("renderViewRef").apply { isAccessible = true }.get(listener)
        assertSame(view, (target as WeakReference<*>).get())
    }

    @Test
    fun playbackPausesResumesSeeksAndEnds() {
        play(QR, "sdvod")
        // start is one hour past the start of the day parsed by the GMT8 formatter, so the range
        // passed below lasts ten seconds.
        val start = SMBCloudSDKCommonUtils.getSimpleDateFormatInGMT8("yyyyMMdd").parse("20240105")!!.time + 3_600_000
        manager.startPlayback(0, start, start + 10_000, intArrayOf(1), 2, 1)
        idle(1)
        assertEquals(2, manager.getPlayerStatus().channelStatus)
        // After one idle second the status is 2 and progress reads start + 2000, so progress gains
        // 2000 ms per idle second here.
        assertEquals(start + 2000, times.last())
        manager.pause()
        idle(3)
        // Three idle seconds while paused add no progress: the status is 3 and the time stays at
        // start + 2000.
        assertEquals(3 to start + 2000, manager.getPlayerStatus().channelStatus to times.last())
        manager.resume()
        manager.seekTime(start + 6000)
        idle(1)
        // After the seek to start + 6000, one second later progress reads start + 8000, the same
        // 2000 ms step.
        assertEquals(listOf(start + 6000, start + 8000), times.takeLast(2))
        idle(1)
        // One more second reaches start + 10000, the range end, and the statuses end with 6.
        assertEquals(listOf(1, 2, 3, 2, 6), statuses.drop(1))
        manager.startPlayback(0, start, start + 10_000, intArrayOf(2), 1, 1)
        idle()
        // Starting playback again with intArrayOf(2) and 1 ends in status 4.
        assertEquals(4, statuses.last())
    }

    @Test
    fun playbackSearchRunsOverPagesAndTheCalendarListsRecordedDays() {
        play(QR)
        val (code, info) = await { c -> manager.cloudReqGetPlaybackList("20240105", 0, 9) { e, i -> c(e to i) } }
        assertEquals(EC_OK, code)
        assertEquals(24, info.videos.size)
        // A one-day search answers 24 videos, and getPlaybackTime over them spans exactly 24 hours
        // from first to second.
        assertEquals(manager.getPlaybackTime(info.videos).run { second - first }, 24 * 3_600_000L)
        assertFalse(manager.isSearchingVideoBeforePlay)

        val year = await { c -> manager.searchYearDates(scope, arrayListOf(VideoDeviceID(QR, "", 1)), "2023") { e, dates, _ -> c(e to dates) } }
        assertEquals(EC_OK to 365, year.first to year.second.size)
        // The year search for 2023 answers 365 dates, the last one being the year's final day.
        assertEquals(listOf(2023, Calendar.DECEMBER, 31), year.second.last().run { listOf(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE)) })
        // The entry "0307x" counts as having events for month 3, day 7.
        assertTrue(manager.hasEventsOnDate(DeviceVideoInfo(arrayListOf("0307x")), 3, 7))
    }

    @Test
    fun anUnknownDeviceFailsPlayInfoSearchTalkAndSnapshot() {
        assertEquals(EC_DEVICE_NOT_FOUND, play(QR2).first)
        val search = await { c -> manager.cloudReqGetPlaybackList("20240105", 0, 9) { e, _ -> c(e) } }
        assertEquals(EC_DEVICE_NOT_FOUND, search)
        // The failed search leaves the player at status 5, with EC_DEVICE_NOT_FOUND as the finish
        // reason.
        assertEquals(5 to EC_DEVICE_NOT_FOUND, manager.getPlayerStatus().run { channelStatus to channelFinishReason })
        manager.startTalk(TalkMode.HalfDuplex, false, arrayListOf(), arrayListOf())
        idle()
        // A talk on the unknown device reports a single status 5 with finish reason 63.
        assertEquals(5 to 63, talk.single().run { status to finishReason })
        var shot: Int? = null
        manager.snapShot(File(dir, "none.jpg").path) { e, _ -> shot = e }
        // shot is read without waiting, so the failing snapshot calls back with -1 before snapShot
        // returns.
        assertEquals(-1, shot)
        manager.startPreview(Resolution.HD)
        idle()
        assertEquals(5, statuses.last())
        // The finish message puts a prefix in front of the SDK's message for the code.
        assertEquals("播放失败：设备不存在", manager.getPlayerFinishMessage(EC_DEVICE_NOT_FOUND))
    }
}
