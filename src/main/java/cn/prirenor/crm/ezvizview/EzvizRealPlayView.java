/*
 * Shows a live EZOpenSDK stream in a single SurfaceView inside a FrameLayout with rounded corners.
 * Surface callbacks drive the player. When the surface is created, a player is made if needed, the
 * holder is attached and play starts. When it is destroyed, the holder is detached and the stream
 * is paused. The player reports back through mHandler to handleMessage, which moves mStatus
 * between START, PLAY and STOP and emits events to JS. isResumePlay and isInitSurface together
 * decide when rePlay may restart a paused stream. The screen is kept on from each start until the
 * stream is stopped.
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

import androidx.annotation.NonNull;

import cn.prirenor.crm.screen.KeepScreen;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public class EzvizRealPlayView extends FrameLayout implements SurfaceHolder.Callback, Handler.Callback {
  private static final String TAG = "EzvizRealPlayView";
  private final SurfaceView surfaceView;
  private final ThemedReactContext mContext;
  /**
   * Sends the player's messages to handleMessage on this view.
   */
  private final Handler mHandler;

  /**
   * Null until surfaceCreated or createPlayer makes it, and set back to null by releasePlayer.
   */
  private EZPlayer mEZPlayer;

  // 数据
  private String mDeviceSerial = "";
  /**
   * A value of -1 stops surfaceCreated from making a player.
   */
  private int mCameraNo = 1;
  private String mVerifyCode = "";
  // 视频状态
  public static final int STATUS_INIT = 1;
  public static final int STATUS_START = 2;
  public static final int STATUS_PLAY = 3;
  public static final int STATUS_STOP = 4;
  /**
   * START is set when play is requested and PLAY when the success message arrives. STOP is set by
   * a pause or a failure, and while in STOP any late success or failure message is ignored.
   */
  public int mStatus = STATUS_INIT;
  // 是否打开声音
  private boolean isSoundOpen = true;
  // 播放条件
  private final AtomicBoolean isResumePlay = new AtomicBoolean(true);
  /**
   * True only while a surface exists. rePlay requires it.
   */
  private final AtomicBoolean isInitSurface = new AtomicBoolean(false);

  public EzvizRealPlayView(@NonNull ThemedReactContext context) {
    super(context);
    this.mContext = context;
    mHandler = new Handler(this);

    // 创建surfaceView
    surfaceView = new SurfaceView(context);
    addView(surfaceView);

    // 监听surface的创建、变化和销毁
    surfaceView.getHolder().addCallback(this);

    // 设置圆角
    setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        // Rounds the corners with a 16 px radius. setClipToOutline then crops the video to that
        // shape.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 16);
      }
    });
    setClipToOutline(true);
  }

  public String getDeviceSerial() {
    return mDeviceSerial;
  }

  public String getVerifyCode() {
    return mVerifyCode;
  }

  public void setDeviceSerial(String deviceSerial) {
    mDeviceSerial = deviceSerial;
  }

  public void setCameraNo(int cameraNo) {
    mCameraNo = cameraNo;
  }

  public void setVerifyCode(String verifyCode) {
    mVerifyCode = verifyCode;
  }

  public void updateVerifyCode(String verifyCode) {
    // An empty code is ignored, so the stored code is kept.
    if (verifyCode.isEmpty()) {
      return;
    }

    mVerifyCode = verifyCode;
    if (mEZPlayer != null) {
      // With a player present, the new code is applied and play restarts at once, whatever mStatus
      // is.
      startRealPlay();
    }
  }

  public void setAccessToken(String accessToken) {
    // The token is set on the SDK singleton, so it affects every player, including the other view
    // and the voice-talk module.
    EZOpenSDK.getInstance().setAccessToken(accessToken);
  }

  @Override
  public boolean handleMessage(@NonNull Message msg) {
    switch (msg.what) {
      case 102:
        // 播放成功
        if (mStatus != STATUS_STOP) {
          this.mStatus = STATUS_PLAY;
          setRealPlaySound();
          emitEventToJS(Events.EVENT_PLAY_SUCCESS.toString(), null);
        }
        break;
      case 103:
        //播放失败
        if (mStatus != STATUS_STOP) {
          mStatus = STATUS_STOP;
          stopRealPlay();
          ErrorInfo errorInfo = (ErrorInfo) msg.obj;
          WritableMap param = new WritableNativeMap();
          param.putInt("errorCode", errorInfo.errorCode);
          param.putString("description", errorInfo.description);
          String sulution = String.valueOf(errorInfo.sulution);
          // String.valueOf turns a null solution into "null", which is then sent as "", so JS
          // always receives a string.
          param.putString("solution", ("null".equals(sulution) ? "" : sulution));
          emitEventToJS(Events.EVENT_PLAY_FAILED.toString(), param);
        }
        break;
    }
    // Returning false lets Handler fall through to its own handleMessage.
    return false;
  }

  public void emitEventToJS(String eventName, WritableMap params) {
    // getId is the view's React tag, so the event reaches only this component's handlers.
    mContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, params);
  }

  @Override
  public void surfaceCreated(@NonNull SurfaceHolder holder) {
    if (mEZPlayer == null) {
      // Without a serial, or with camera -1, no player is made and the surface stays unused until
      // the next creation.
      if (TextUtils.isEmpty(mDeviceSerial) || mCameraNo == -1) {
        return;
      }
      this.mEZPlayer = EZOpenSDK.getInstance().createPlayer(mDeviceSerial, mCameraNo);
      mEZPlayer.setHandler(mHandler);
    }

    // 设置surfaceHold
    mEZPlayer.setSurfaceHold(holder);
    // Starts play unless it is already starting or playing.
    beforeStartRealPlay();

    // 设置第一次初始化 surface 条件成功
    if (isInitSurface.compareAndSet(false, true) && isResumePlay.get()) {
      isResumePlay.set(false);
    }
  }

  @Override
  public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    if (mEZPlayer != null) {
      mEZPlayer.setSurfaceHold(holder);
    }
  }

  @Override
  public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
    // Cleared before pausing so that rePlay cannot start play without a surface.
    isInitSurface.set(false);
    if (mEZPlayer != null) {
      mEZPlayer.setSurfaceHold(null);
    }
    pause();
  }

  private void stopRealPlay() {
    if (mEZPlayer != null) {
      mEZPlayer.stopRealPlay();
      // The keep-screen flag is cleared only when a player exists to stop.
      KeepScreen.setKeepScreen(mContext.getCurrentActivity(), false);
    }
  }

  private void setRealPlaySound() {
    if (mEZPlayer != null) {
      // The stored preference is applied on each play success, so openSound or closeSound called
      // before playback still takes effect.
      if (isSoundOpen) mEZPlayer.openSound();
      else mEZPlayer.closeSound();
    }
  }

  public void openSound() {
    isSoundOpen = true;
    if (mEZPlayer != null) mEZPlayer.openSound();
  }

  public void closeSound() {
    isSoundOpen = false;
    if (mEZPlayer != null) mEZPlayer.closeSound();
  }

  private void beforeStartRealPlay() {
    // Stops a second start while one is in progress or playing, for example on repeated surface
    // creation.
    if (mStatus == STATUS_START || mStatus == STATUS_PLAY) return;
    if (mEZPlayer == null) return;
    startRealPlay();
  }

  private void startRealPlay() {
    // Callers must make sure mEZPlayer is non-null. mStatus is set to START before starting so
    // that the success message can move it to PLAY.
    if (!TextUtils.isEmpty(mVerifyCode)) mEZPlayer.setPlayVerifyCode(mVerifyCode);
    mStatus = STATUS_START;
    mEZPlayer.startRealPlay();
    KeepScreen.setKeepScreen(mContext.getCurrentActivity(), true);
  }

  public void pause() {
    // A pause from STOP records no resume. After a failure, which sets STOP, a later pause leaves
    // isResumePlay unchanged, so rePlay will not restart a failed stream.
    if (mStatus != STATUS_STOP) {
      isResumePlay.set(true);
    }
    mStatus = STATUS_STOP;
    stopRealPlay();
  }

  public void rePlay() {
    // A replay needs a pending resume, a live surface and a player. The flag is cleared first, so
    // repeated calls start play only once.
    if (isResumePlay.get() && isInitSurface.get() && mEZPlayer != null) {
      isResumePlay.set(false);
      startRealPlay();
    }
  }

  public void releasePlayer() {
    // Pausing first stops the stream and clears keep-screen while the player still exists.
    pause();
    if (mEZPlayer != null) {
      mEZPlayer.release();
      this.mEZPlayer = null;
    }
  }

  public void createPlayer() {
    // Makes the player again after releasePlayer, as surfaceCreated does, so replay can start it.
    if (mEZPlayer == null) {
      // No play starts here. rePlay or updateVerifyCode must start it.
      mEZPlayer = EZOpenSDK.getInstance().createPlayer(mDeviceSerial, mCameraNo);
      mEZPlayer.setHandler(mHandler);
      mEZPlayer.setSurfaceHold(surfaceView.getHolder());
    }
  }


}
