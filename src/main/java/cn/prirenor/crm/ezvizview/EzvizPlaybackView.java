/*
 * Plays a recorded time range from an EZ camera on a SurfaceView for a React Native component and
 * reports the results back to JavaScript. Props set the device, camera, time range, codes and
 * whether this is the current item. The surface callbacks build the player and start playback, and
 * player messages arrive on mHandler, where handleMessage updates mStatus and emits events.
 * mStatus gates startPlayback so that a run already starting or playing is not restarted. Only the
 * current item opens sound, keeps the screen on and sends progress ticks. A non-current item whose
 * snapshot file already exists only reports that image and does not play.
 */
package cn.prirenor.crm.ezvizview;

import android.graphics.Outline;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import cn.prirenor.crm.screen.KeepScreen;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.io.File;
import java.util.Calendar;

public class EzvizPlaybackView extends FrameLayout implements SurfaceHolder.Callback,
        Handler.Callback, LifecycleEventListener {
    /**
     * surfaceCreated skips playback while this is -1.
     */
    private int cameraNo = 1;
    private String deviceSerial;
    private String verifyCode;
    /**
     * Forms the snapshot filename together with deviceSerial; for example, recordId r1 and serial
     * S9 give imageFileDir + "r1_S9.jpeg".
     */
    private String recordId;
    private Calendar startTime;
    private Calendar endTime;
    private EZPlayer mEZPlayer;
    private final SurfaceView surfaceView;
    private final Handler mHandler;
    /**
     * The private files directory plus /ezviz/; snapshots are written and looked up here.
     */
    private final String imageFileDir;
    private final ThemedReactContext themedReactContext;
    /**
     * Only when this is true does the view open sound, run progress ticks and toggle the
     * keep-screen flag.
     */
    private boolean currentPlay;
    /**
     * Sent back as index in the failure event payload.
     */
    private int index = 0;

    public EzvizPlaybackView(ThemedReactContext context) {
        super(context);
        this.themedReactContext = context;
        // Player messages reach handleMessage through this Handler, on the looper of the thread
        // that builds the view.
        mHandler = new Handler(this);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        surfaceView.getHolder().addCallback(this);
        imageFileDir = context.getFilesDir().getAbsolutePath() + "/ezviz/";
        // Clips the view to a rounded rectangle with 16 px corners.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setAlpha(0.4f);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 16);
            }
        });
        setClipToOutline(true);
        // Registers for host resume and pause so that progress ticks stop while the app is in the
        // background.
        context.addLifecycleEventListener(this);
    }

    public void createPlayer() {
        // Makes the player again after releasePlayer, as surfaceCreated does; start plays it.
        if (mEZPlayer == null) {
            mEZPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.setSurfaceHold(surfaceView.getHolder());
        }
    }

    /**
     * A change of serial after the first value releases the old player, then builds and starts a
     * new one at once. The first value is only stored, and surfaceCreated builds the player later.
     * The new start does nothing unless startTime and endTime are already set.
     */
    public void setDeviceSerial(String deviceSerial) {
        if (this.deviceSerial != null && !this.deviceSerial.equals(deviceSerial)) {
            releasePlayer();
            mEZPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.setSurfaceHold(surfaceView.getHolder());
            startPlayback();
        }

        this.deviceSerial = deviceSerial;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    /**
     * Takes a decimal count of milliseconds since the epoch; text that is not a number throws
     * NumberFormatException. A change does not restart playback; the next start, seek or tick uses
     * the new value.
     */
    public void setStartTime(String timestamp) {
        // A removed or reset prop (null) clears the time.
        if (timestamp == null) {
            startTime = null;
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(timestamp));
        startTime = c;
    }

    public void setEndTime(String timestamp) {
        if (timestamp == null) {
            endTime = null;
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(timestamp));
        endTime = c;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Sets the token on the EZOpenSDK instance, not on this view's player; null or empty text is
     * ignored and the earlier token stays.
     */
    public void setAccessToken(String accessToken) {
        if (!TextUtils.isEmpty(accessToken)) {
            EZOpenSDK openSDK = EZOpenSDK.getInstance();
            if (openSDK != null) {
                openSDK.setAccessToken(accessToken);
            }
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setCurrentPlay(boolean current) {
        this.currentPlay = current;
    }

    /**
     * Returns false, so the Handler's own handleMessage still runs after this; codes other than
     * these three are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 205: // playback started
                mStatus = STATUS_PLAY;
                emitEventToJS(Events.EVENT_PLAYBACK_SUCCESS.toString(), null);
                // Captures a fresh snapshot now that frames are arriving, then reports its path.
                emitImagePathEventToJS(true);
                if (currentPlay) {
                    mEZPlayer.openSound();
                    updatePlaybackProgress();
                }
                break;
            case 201: // playback finished
                // Pausing rather than stopping sets STATUS_PAUSE, which still lets a later
                // startPlayback begin a new run.
                pausePlayback();
                if (currentPlay) {
                    KeepScreen.setKeepScreen(themedReactContext.getCurrentActivity(), false);
                }
                emitEventToJS(Events.EVENT_PLAYBACK_FINISH.toString(), null);
                break;
            case 206: // playback failed
                stopPlayback();
                ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                WritableMap map = new WritableNativeMap();
                map.putInt("errorCode", errorInfo.errorCode);
                map.putString("description", errorInfo.description);
                // String.valueOf turns a null sulution into the text "null", which is then
                // replaced by an empty string.
                String solution = String.valueOf(errorInfo.sulution);
                if ("null".equals(solution)) {
                    solution = "";
                }
                map.putString("solution", solution);
                map.putInt("index", index);
                emitEventToJS(Events.EVENT_PLAYBACK_FAILED.toString(), map);
                // Nothing is captured after a failure; an older snapshot is still reported if it
                // exists, otherwise the path is empty.
                emitImagePathEventToJS(false);
                break;
        }

        return false;
    }

    private void emitImagePathEventToJS(boolean takeshot) {
        final String imageFilePath = imageFileDir + recordId + "_" + deviceSerial + ".jpeg";

        if (takeshot && mEZPlayer != null) {
            mEZPlayer.capturePicture(imageFilePath);
        }

        File f = new File(imageFilePath);
        WritableMap map = new WritableNativeMap();
        if (f.exists()) {
            map.putString("imageFilePath", "file://" + imageFilePath);
        } else {
            map.putString("imageFilePath", "");
        }
        emitEventToJS(Events.EVENT_PLAYBACK_IMAGE_PATH.toString(), map);
    }

    /**
     * Built by the first updatePlaybackProgress call and kept afterwards, so removeCallbacks can
     * always find the same instance.
     */
    private Runnable mProgressUpdateRunnable = null;
    /**
     * Bound to the looper of the thread that constructs the view; ticks run there.
     */
    private final Handler mProgressUpdateHandler = new Handler();

    /**
     * The first call creates the tick and runs it at once; later calls drop a pending tick and
     * post it after 1 s, so only one chain runs. Each tick reschedules itself every 1000 ms, even
     * while data is missing, until removePlaybackProgress.
     */
    private void updatePlaybackProgress() {
        if (mProgressUpdateRunnable == null) {
            mProgressUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mEZPlayer != null && mEZPlayer.getOSDTime() != null && startTime != null && endTime != null) {
                        long started = startTime.getTimeInMillis();
                        long now = mEZPlayer.getOSDTime().getTimeInMillis();
                        long ended = endTime.getTimeInMillis();
                        // For example, start 0, end 100000 ms and OSD time 25000 give 0.25. The
                        // value is not clamped. Because the division is done in double, equal
                        // start and end times give Infinity or NaN rather than an exception.
                        double progress = (double) (now - started) / (ended - started);

                        WritableMap map = new WritableNativeMap();
                        map.putDouble("progress", progress);
                        // The OSD time in epoch milliseconds, sent as a double.
                        map.putDouble("currentTime", now);
                        emitEventToJS(Events.EVENT_PLAYBACK_PROGRESS.toString(), map);
                        mProgressUpdateHandler.postDelayed(mProgressUpdateRunnable, 1000);
                    } else {
                        mProgressUpdateHandler.postDelayed(mProgressUpdateRunnable, 1000);
                    }
                }
            };
            mProgressUpdateRunnable.run();
        } else {
            removePlaybackProgress();
            mProgressUpdateHandler.postDelayed(mProgressUpdateRunnable, 1000);
        }
    }

    /**
     * Only cancels pending ticks; the Runnable is kept for reuse.
     */
    private void removePlaybackProgress() {
        if (mProgressUpdateRunnable != null) {
            mProgressUpdateHandler.removeCallbacks(mProgressUpdateRunnable);
        }
    }

    /**
     * mStatus starts at STATUS_INIT. STATUS_START is set when a start request goes out, and
     * STATUS_PLAY when the player reports that playback has started.
     */
    public final int STATUS_INIT = 1;
    public final int STATUS_START = 2;
    public final int STATUS_PLAY = 3;
    public final int STATUS_STOP = 4;
    public final int STATUS_PAUSE = 5;
    public final int STATUS_RESUME = 6;
    public int mStatus = STATUS_INIT;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (TextUtils.isEmpty(deviceSerial) || cameraNo == -1) {
            return;
        }

        String filePath = imageFileDir + recordId + "_" + deviceSerial + ".jpeg";
        File f = new File(filePath);
        // The current item always plays; other items play only while no snapshot exists.
        if (currentPlay || !f.exists()) {
            if (mEZPlayer == null) {
                mEZPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
                mEZPlayer.setHandler(mHandler);
            }
            // The holder is attached even when the player already exists, such as after
            // surfaceDestroyed cleared it.
            mEZPlayer.setSurfaceHold(holder);
            startPlayback();
        }

        // Reports an existing snapshot at once, before playback has produced anything.
        if (f.exists()) {
            WritableMap map = new WritableNativeMap();
            map.putString("imageFilePath", "file://" + filePath);
            emitEventToJS(Events.EVENT_PLAYBACK_IMAGE_PATH.toString(), map);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is kept so that surfaceCreated can reuse it with the next surface.
        if (null != mEZPlayer) {
            mEZPlayer.setSurfaceHold(null);
        }
    }

    /**
     * stopPlayback clears ticks and sets STATUS_STOP. The player is then released and set to null
     * so that createPlayer or surfaceCreated can build a new one.
     */
    public void releasePlayer() {
        stopPlayback();
        if (mEZPlayer != null) {
            mEZPlayer.release();
            mEZPlayer = null;
        }
    }

    /**
     * Does nothing without a player or without both times. In that case mStatus is unchanged, so a
     * later call from surfaceCreated, setDeviceSerial or updateVerifyCode can try again.
     */
    public void startPlayback() {
        if (mStatus == STATUS_PLAY || mStatus == STATUS_START || mStatus == STATUS_RESUME) {
            return;
        }

        if (mEZPlayer != null) {
            if (!TextUtils.isEmpty(verifyCode)) {
                mEZPlayer.setPlayVerifyCode(verifyCode);
            }

            if (startTime != null && endTime != null) {
                mStatus = STATUS_START;
                mEZPlayer.startPlayback(startTime, endTime);
                if (currentPlay) {
                    KeepScreen.setKeepScreen(themedReactContext.getCurrentActivity(), true);
                }
            }
        }
    }

    /**
     * Clears the keep-screen flag for the current item even when there is no player.
     */
    public void stopPlayback() {
        if (mEZPlayer != null) {
            removePlaybackProgress();
            mStatus = STATUS_STOP;
            mEZPlayer.stopPlayback();
        }
        if (currentPlay) {
            KeepScreen.setKeepScreen(themedReactContext.getCurrentActivity(), false);
        }
    }

    public void pausePlayback() {
        if (mEZPlayer != null) {
            removePlaybackProgress();
            mStatus = STATUS_PAUSE;
            mEZPlayer.pausePlayback();
        }
    }

    /**
     * Restarts ticks before resuming; if the tick Runnable already exists, the first tick comes
     * after 1 s.
     */
    public void resumePlayback() {
        if (mEZPlayer != null) {
            updatePlaybackProgress();
            mStatus = STATUS_RESUME;
            mEZPlayer.resumePlayback();
        }
    }

    /**
     * Ignores null or empty codes; startPlayback does nothing while a run is already starting or
     * playing.
     */
    public void updateVerifyCode(String verifyCode) {
        if (verifyCode != null && !verifyCode.isEmpty()) {
            this.verifyCode = verifyCode;
            startPlayback();
        }
    }

    /**
     * Maps a fraction of the range to a time; for example, start 0, end 100000 ms and 0.5 give
     * 50000. The fraction is not clamped, so 1.2 seeks past the end. This method cancels ticks and
     * does not restart them.
     */
    public void seekPlayback(double progress) {
        if (mEZPlayer != null && startTime != null && endTime != null) {
            removePlaybackProgress();
            long started = startTime.getTimeInMillis();
            long ended = endTime.getTimeInMillis();
            double now = started + (ended - started) * progress;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis((long) now);
            mEZPlayer.seekPlayback(c);
        }
    }

    public void openSound() {
        if (mEZPlayer != null) {
            mEZPlayer.openSound();
        }
    }

    /**
     * Targets the component with this view's id; map may be null for events that carry no payload.
     */
    public void emitEventToJS(String name, WritableMap map) {
        themedReactContext
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(this.getId(), name, map);
    }



    @Override
    public void onHostResume() {
        // Restarts the progress ticks that onHostPause stopped while the current item plays.
        if (currentPlay && (mStatus == STATUS_PLAY || mStatus == STATUS_RESUME)) {
            updatePlaybackProgress();
        }
    }

    @Override
    public void onHostPause() {
        // Stops progress ticks while in background; onHostResume restarts them.
        removePlaybackProgress();
    }

    @Override
    public void onHostDestroy() {
    }
}
