package shadow.tplink;

import static com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.EC_DEVICE_NOT_FOUND;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.RecordFinishReason;
import com.jaltatia.smbdeveplatsdk.bean.PlaybackEvent;
import com.jaltatia.smbdeveplatsdk.bean.PlayerAllStatus;
import com.jaltatia.smbdeveplatsdk.bean.PlayerTalkStatus;
import com.jaltatia.smbdeveplatsdk.player.SMBCloudSDKPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the player side of the TP-Link SDK's native library libsmbdeveplatsdk (the
 * external funs of SMBCloudSDKPlayer), which cannot be had: a player with no video that keeps
 * its state and reports it through SMBCloudSDKPlayer's private callbacks, as the native player
 * does (onPlayerCallback with the changed bits, render handle 0 for a live preview;
 * onMediaSaveCallback for a written file; onNVRTalkPlayerCallback for an NVR talk).
 * A stream URL of a bound camera connects (status 1, then 2 once the main looper runs), any
 * other fails (5, finish reason EC_DEVICE_NOT_FOUND), a playback range without recordings of
 * its event types has no stream (4). While playing, a tick each second moves the play time (a
 * preview's to the clock, a playback's by its speed until it stops (6) at the end) and a
 * recording's duration. Snapshots, recordings and a stopped preview's cover are written as JPEG
 * pictures of the stream's size. The renderer stand-in adds the render view when
 * SMBCloudSDKPlayer registers its listener on the handle returned here.
 */
@Implements(SMBCloudSDKPlayer.class)
public class ShadowSMBCloudSDKPlayer {

    static final Pattern URL = Pattern.compile("smbcloud://([^/]+)/(-?\\d+)/[^?]*\\?resolution=\\d+");
    static long seq;

    @ForType(SMBCloudSDKPlayer.class)
    interface Callbacks {
        void onPlayerCallback(int changeModule, boolean microphone, long renderHandle);

        void onMediaSaveCallback(long renderHandle, int type, int finishCode, String url);

        void onNVRTalkPlayerCallback(int changeModule, boolean microphone, long renderHandle);
    }

    @RealObject SMBCloudSDKPlayer real;
    final Handler main = new Handler(Looper.getMainLooper());
    final Runnable tick = this::tick;
    final PlayerAllStatus st = new PlayerAllStatus();
    /** The device talk and the NVR talk. */
    final PlayerTalkStatus[] talk = {new PlayerTalkStatus(), new PlayerTalkStatus()};
    String qr, recordUrl;
    int channel, num = 1, den = 1;
    long ptr, handle, end, recordStart;
    boolean playback;

    boolean alive(long p) {
        return p != 0 && p == ptr;
    }

    static boolean found(String url) {
        Matcher m = URL.matcher(url);
        return m.matches() && ShadowSMBCloudSDKContext.code(ShadowSMBCloudSDKContext.dev(m.group(1), "", Integer.parseInt(m.group(2)))) == 0;
    }

    void report(int bits) {
        reflector(Callbacks.class, real).onPlayerCallback(bits, false, playback ? handle : 0);
    }

    void reportTalk(boolean nvrTalk, int bits) {
        if (nvrTalk) reflector(Callbacks.class, real).onNVRTalkPlayerCallback(bits, true, handle);
        else reflector(Callbacks.class, real).onPlayerCallback(bits, true, handle);
    }

    /** Writes pictures of the stream's size as JPEG to path (file:// or plain); false on failure. */
    boolean write(String path, int pictures) {
        String[] size = ShadowSMBCloudSDKContext.SIZES[Math.max(0, Math.min(2, st.getQuality()))].split("\\*");
        Bitmap b = Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.RGB_565);
        try (OutputStream out = new FileOutputStream(path.replaceFirst("^file://", ""))) {
            for (int i = 0; i < pictures; i++) if (!b.compress(Bitmap.CompressFormat.JPEG, 80, out)) return false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts a new stream on a new render handle; it reaches status once the looper runs. */
    long open(boolean back, int status, int reason) {
        halt(0);
        playback = back;
        long h = handle = ++seq;
        st.setChannelStatus(1);
        st.setChannelFinishReason(0);
        main.post(() -> {
            if (h != handle) return;
            st.setChannelStatus(status);
            st.setChannelFinishReason(reason);
            if (status == 2) main.postDelayed(tick, 1000);
            report(0x02 | 0x10 | 0x20 | 0x80);
        });
        return h;
    }

    /** Ends the stream, a recording with it, and keeps a live preview's last picture as cover. */
    void halt(int status) {
        int s = st.getChannelStatus();
        main.removeCallbacks(tick);
        stopRecord(ptr, handle);
        File cover = ShadowSMBCloudSDKContext.cover(qr, channel);
        if (!playback && (s == 2 || s == 3) && cover != null) write(cover.getPath(), 1);
        if (status == 0 || s < 1 || s > 3) return;
        st.setChannelStatus(status);
        report(0x02);
    }

    void tick() {
        int bits = 0x20;
        st.setPlayTime(playback ? st.getPlayTime() + 1000L * num / den : System.currentTimeMillis());
        if (st.isRecording()) {
            st.setRecordDuration(SystemClock.uptimeMillis() - recordStart);
            bits |= 0x40;
        }
        if (playback && st.getPlayTime() >= end) {
            st.setPlayTime(end);
            halt(6);
        } else {
            main.postDelayed(tick, 1000);
        }
        report(bits);
    }

    /** Whether recordings from the play time to the end hold an event type the filter lets through. */
    boolean recorded(int[] eventTypes, boolean exclude) {
        for (PlaybackEvent e : ShadowSMBCloudSDKContext.recordings(st.getPlayTime(), end)) {
            for (int t : e.getVideoType()) {
                boolean listed = false;
                for (int x : eventTypes) listed |= x == t;
                if (listed != exclude) return true;
            }
        }
        return false;
    }

    @Implementation
    protected long initNative(String qrCode, String mac, int channelId) {
        qr = qrCode;
        channel = channelId;
        st.setPlayVolume(10);
        return ptr = ++seq;
    }

    @Implementation
    protected long startPreview(long nativePointer, String streamUrl, String streamVersion, String relayVersion, int resolution) {
        if (!alive(nativePointer)) return 0;
        st.setQuality(resolution);
        st.setPlayTime(System.currentTimeMillis());
        boolean found = found(streamUrl);
        return open(false, found ? 2 : 5, found ? 0 : EC_DEVICE_NOT_FOUND);
    }

    @Implementation
    protected long startPlayback(long nativePointer, String userId, String streamUrl, String streamVersion, String relayVersion,
                                 long startTime, long endTime, int[] eventTypes, int speedNumerator, int speedDenominator) {
        if (!alive(nativePointer)) return 0;
        end = endTime;
        num = speedNumerator;
        den = speedDenominator;
        st.setPlayTime(startTime);
        boolean found = found(streamUrl);
        return open(true, !found ? 5 : recorded(eventTypes, false) ? 2 : 4, found ? 0 : EC_DEVICE_NOT_FOUND);
    }

    @Implementation
    protected void updatePlaybackEventTypeNative(long nativePointer, int[] eventTypes, boolean ifExclude) {
        if (alive(nativePointer) && playback && !recorded(eventTypes, ifExclude)) halt(4);
    }

    @Implementation
    protected PlayerAllStatus getPlayerStatusNative(long nativePointer, long renderHandle, boolean bClearCache) {
        return alive(nativePointer) ? ShadowSMBCloudSDKContext.copy(st) : null;
    }

    @Implementation
    protected void pause(long nativePointer, long renderHandle) {
        if (alive(nativePointer) && st.getChannelStatus() == 2) {
            main.removeCallbacks(tick);
            st.setChannelStatus(3);
            report(0x02);
        }
    }

    @Implementation
    protected void resume(long nativePointer, long renderHandle) {
        if (alive(nativePointer) && st.getChannelStatus() == 3) {
            main.postDelayed(tick, 1000);
            st.setChannelStatus(2);
            report(0x02);
        }
    }

    @Implementation
    protected void stop(long nativePointer, long renderHandle) {
        if (alive(nativePointer)) halt(6);
    }

    @Implementation
    protected void seekTime(long nativePointer, long seekTime) {
        if (alive(nativePointer) && playback) {
            st.setPlayTime(Math.min(seekTime, end));
            report(0x20);
        }
    }

    @Implementation
    protected void setSpeed(long nativePointer, int speedNumerator, int speedDenominator) {
        num = speedNumerator;
        den = speedDenominator;
    }

    /** Volume 0 mutes (fakeSilent) and keeps the level; any other sets the level 0..10. */
    @Implementation
    protected void setVolume(long nativePointer, long renderHandle, float volume) {
        if (!alive(nativePointer)) return;
        st.setFakeSilent(volume <= 0);
        if (volume > 0) st.setPlayVolume(Math.round(volume * 10));
        report(0x80);
    }

    @Implementation
    protected void changeResolution(long nativePointer, long renderHandle, int resolution) {
        if (!alive(nativePointer)) return;
        st.setQuality(resolution);
        report(0x10);
    }

    @Implementation
    protected boolean snapshot(long nativePointer, long renderHandle, String fileUrl) {
        if (!alive(nativePointer) || st.getChannelStatus() != 2 && st.getChannelStatus() != 3) return false;
        int code = write(fileUrl, 1) ? 0 : -1;
        main.post(() -> reflector(Callbacks.class, real).onMediaSaveCallback(handle, 0, code, fileUrl));
        return true;
    }

    @Implementation
    protected boolean startRecord(long nativePointer, long renderHandle, String fileUrl) {
        if (!alive(nativePointer) || st.getChannelStatus() != 2 || st.isRecording()) return false;
        recordUrl = fileUrl;
        recordStart = SystemClock.uptimeMillis();
        st.setRecording(true);
        st.setRecordDuration(0);
        report(0x08);
        return true;
    }

    /** A recording under a second is too short and not kept; else one picture per second. */
    @Implementation
    protected void stopRecord(long nativePointer, long renderHandle) {
        if (!alive(nativePointer) || !st.isRecording()) return;
        long duration = SystemClock.uptimeMillis() - recordStart;
        st.setRecording(false);
        st.setRecordDuration(duration);
        int code = duration < 1000 ? RecordFinishReason.VideoTooShort
                : write(recordUrl, (int) (duration / 1000)) ? RecordFinishReason.OK : RecordFinishReason.IOError;
        String url = recordUrl;
        report(0x08);
        main.post(() -> reflector(Callbacks.class, real).onMediaSaveCallback(handle, 1, code, url));
    }

    /** A talk URL of a bound camera connects (status 2); talkVolume is 10 while speaking. */
    @Implementation
    protected void startTalk(long nativePointer, String url, long renderHandle, int talkMode, ArrayList<Integer> speakerSampleRates,
                             ArrayList<Integer> micSampleRates, boolean nvrTalk, boolean isNvrChannel) {
        if (!alive(nativePointer)) return;
        PlayerTalkStatus t = talk[nvrTalk ? 1 : 0];
        boolean ok = found(url);
        t.setStatus(ok ? 2 : 5);
        t.setFinishReason(ok ? 0 : EC_DEVICE_NOT_FOUND);
        t.setTalkVolume(0);
        reportTalk(nvrTalk, 0x02);
    }

    void speak(long p, boolean nvrTalk, int level) {
        PlayerTalkStatus t = talk[nvrTalk ? 1 : 0];
        if (alive(p) && t.getStatus() == 2) {
            t.setTalkVolume(level);
            reportTalk(nvrTalk, 0x100);
        }
    }

    @Implementation
    protected void startSpeak(long nativePointer, long renderHandle, boolean nvrTalk) {
        speak(nativePointer, nvrTalk, 10);
    }

    @Implementation
    protected void stopSpeak(long nativePointer, long renderHandle, boolean nvrTalk) {
        speak(nativePointer, nvrTalk, 0);
    }

    @Implementation
    protected void stopTalk(long nativePointer, long renderHandle, boolean nvrTalk) {
        PlayerTalkStatus t = talk[nvrTalk ? 1 : 0];
        if (alive(nativePointer) && t.getStatus() == 2) {
            t.setStatus(5);
            t.setFinishReason(0);
            t.setTalkVolume(0);
            reportTalk(nvrTalk, 0x02);
        }
    }

    @Implementation
    protected PlayerTalkStatus getTalkStatusNative(long nativePointer, boolean nvrTalk) {
        return ShadowSMBCloudSDKContext.copy(talk[nvrTalk ? 1 : 0]);
    }

    @Implementation
    protected void deInitNative(long nativePointer) {
        if (!alive(nativePointer)) return;
        main.removeCallbacksAndMessages(null);
        ptr = 0;
    }
}
