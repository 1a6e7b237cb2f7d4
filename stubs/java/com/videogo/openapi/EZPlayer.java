package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Stand-in for the Ezviz SDK's EZPlayer: a plain camera channel. It answers on the handler it is
 * given: live play 102 (playing) or 103 (failed), talk 113 (started), 114 (failed) or 115
 * (ended), playback 205 (playing), 206 (failed) or 201 (the recording reached its end). A request
 * fails without an access token or without a device (empty serial, channel below 1); talk also
 * fails while another player talks through the channel, and playback for an empty time range. The recording plays in real time from its start; pause,
 * resume and seek move that clock, and getOSDTime reads it.
 */
public class EZPlayer {
    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private final int cameraNo;
    private final String channel;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            halt();
            position = end;
            send(201, null);
        }
    };

    private Handler handler;
    private boolean talking;
    private Calendar begin;
    private long end;
    private long position;
    private long runningSince = -1;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int cameraNo) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
        this.channel = deviceSerial + "/" + cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** This camera draws no picture, takes any verify code and has no speaker: these do nothing. */
    public void setSurfaceHold(SurfaceHolder surfaceHolder) {
    }

    public void setPlayVerifyCode(String verifyCode) {
    }

    public void openSound() {
    }

    public void closeSound() {
    }

    public void startRealPlay() {
        ErrorInfo error = refusal();
        send(error == null ? 102 : 103, error);
    }

    public void stopRealPlay() {
    }

    public void startVoiceTalk() {
        ErrorInfo error = refusal();
        if (error == null && !talking && !sdk.talks.add(channel)) {
            error = new ErrorInfo(4050, "channel " + channel + " is talking with another player", null);
        }
        talking = error == null;
        send(talking ? 113 : 114, error);
    }

    public void stopVoiceTalk() {
        if (talking) {
            talking = false;
            sdk.talks.remove(channel);
            send(115, null);
        }
    }

    public void startPlayback(Calendar startTime, Calendar endTime) {
        stopPlayback();
        ErrorInfo error = refusal();
        if (error == null && !endTime.after(startTime)) {
            error = new ErrorInfo(4041, "no recording between these times", "choose another time");
        }
        if (error != null) {
            send(206, error);
            return;
        }
        begin = startTime;
        end = endTime.getTimeInMillis();
        position = startTime.getTimeInMillis();
        run();
        send(205, null);
    }

    public void stopPlayback() {
        halt();
        begin = null;
    }

    public void pausePlayback() {
        halt();
    }

    public void resumePlayback() {
        if (begin != null && runningSince < 0) {
            run();
        }
    }

    public void seekPlayback(Calendar time) {
        boolean running = runningSince >= 0;
        halt();
        position = time.getTimeInMillis();
        if (running) {
            run();
        }
    }

    /**
     * The recording's time now showing, or null when nothing plays back.
     */
    public Calendar getOSDTime() {
        if (begin == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(position + (runningSince < 0 ? 0 : SystemClock.uptimeMillis() - runningSince));
        return c;
    }

    /**
     * Saves the frame showing as a JPEG file; false when nothing plays back or it can't be written.
     */
    public boolean capturePicture(String path) {
        if (begin == null) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    public void release() {
        stopPlayback();
        if (talking) {
            sdk.talks.remove(channel);
        }
        talking = false;
        handler = null;
    }

    private ErrorInfo refusal() {
        if (TextUtils.isEmpty(sdk.accessToken)) {
            return new ErrorInfo(4010, "access token is empty", "log in again");
        }
        if (TextUtils.isEmpty(deviceSerial) || cameraNo < 1) {
            return new ErrorInfo(4040, "device " + deviceSerial + " channel " + cameraNo + " not found", null);
        }
        return null;
    }

    private void run() {
        runningSince = SystemClock.uptimeMillis();
        clock.postDelayed(finish, Math.max(0, end - position));
    }

    private void halt() {
        if (runningSince >= 0) {
            position += SystemClock.uptimeMillis() - runningSince;
            runningSince = -1;
        }
        clock.removeCallbacks(finish);
    }

    private void send(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
