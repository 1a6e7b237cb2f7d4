/*
 * Gives JS voice talk on one EZOpenSDK player at a time. createVoicePlayer must run first.
 * startVoiceTalk and stopVoiceTalk reject while no player exists, setVerifyCode applies a new code
 * and starts talk again, and destroyVoiceTalk releases the player. Player messages arrive in
 * handleMessage through mHandler and are sent as a global "voiceTalk" device event. The event
 * carries a description, a solution and an errorCode.
 */
package cn.prirenor.crm.ezvizview;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

public class EzvizVoiceTalkModule extends ReactContextBaseJavaModule implements Handler.Callback {
  private final ReactApplicationContext reactApplicationContext;
  private final String NAME = "EzvizVoiceTalk";
  /**
   * Name of the device event that JS subscribes to for every talk status.
   */
  private final String voiceTalkEvent = "voiceTalk";

  /**
   * Recreated with each player and set to null by destroyVoiceTalk.
   */
  private Handler mHandler;
  private EZPlayer mEZPlayer;

  public EzvizVoiceTalkModule(@NonNull ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactApplicationContext = reactContext;
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * 创建对讲播放器
   *
   * @param deviceSerial 设备序列号
   * @param cameraNo     通道号
   */
  @ReactMethod
  public void createVoicePlayer(String deviceSerial, int cameraNo, String verifyCode, Promise promise) {
    // A later call releases the previous player and replaces mEZPlayer and mHandler, and the
    // other methods use only the newest player. The promise always resolves true.
    if (mEZPlayer != null) {
      mEZPlayer.release();
    }
    mEZPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
    mHandler = new Handler(this);
    mEZPlayer.setPlayVerifyCode(verifyCode);
    mEZPlayer.setHandler(mHandler);
    promise.resolve(true);
  }

  /**
   * 开始语音对讲
   *
   * @param promise Promise
   */
  @ReactMethod
  public void startVoiceTalk(Promise promise) {
    if (mEZPlayer == null) {
      promise.reject("error", "对讲失败");
    } else {
      // Sound is closed before talking and reopened when the talk-start message arrives.
      mEZPlayer.closeSound();
      mEZPlayer.startVoiceTalk();
      promise.resolve(true);
    }
  }

  @ReactMethod
  public void stopVoiceTalk(Promise promise) {
    if (mEZPlayer == null) {
      promise.reject("error", "对讲失败");
    } else {
      mEZPlayer.stopVoiceTalk();
      promise.resolve(true);
    }
  }

  @ReactMethod
  public void destroyVoiceTalk(Promise promise) {
    // Resolves before the check, so it reports true even when no player exists.
    promise.resolve(true);
    if(mEZPlayer==null){
      return;
    }
    mEZPlayer.release();
    mEZPlayer = null;
    mHandler=null;
  }

  @ReactMethod
  public void setVerifyCode(String verifyCode,Promise promise){
    // A null or empty code rejects. Otherwise it resolves, even when there is no player to update.
    if(verifyCode==null || verifyCode.isEmpty()){
      promise.reject("error","verifyCode is null");
    }else{
      if(mEZPlayer!=null){
        mEZPlayer.setPlayVerifyCode(verifyCode);
        // Talk starts again at once with the new code.
        mEZPlayer.startVoiceTalk();
      }
      promise.resolve(true);
    }
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public boolean handleMessage(@NonNull Message msg) {
    WritableMap map;
    switch (msg.what) {
      case 113:
        // 对讲开始
        if(mEZPlayer!=null)mEZPlayer.openSound();
        map = Arguments.createMap();
        map.putString("description", "对讲成功");
        map.putString("solution", "");
        // JS tells the statuses apart by errorCode: 0 for started, -1 for ended, and the SDK's
        // code for a failure.
        map.putInt("errorCode", 0);
        sendEvent(voiceTalkEvent, map);
        break;
      case 114:
        // 对讲失败
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
        map = Arguments.createMap();
        map.putString("description", errorInfo.description);
        String sulution = String.valueOf(errorInfo.sulution);
        // A null solution becomes "null" and is then sent as "".
        map.putString("solution", "null".equals(sulution) ? "" : sulution);
        map.putInt("errorCode", errorInfo.errorCode);
        sendEvent(voiceTalkEvent, map);
        break;
      case 115:
        // 对讲结束
        map = Arguments.createMap();
        map.putString("description", "对讲结束");
        map.putString("solution", "");
        map.putInt("errorCode", -1);
        sendEvent(voiceTalkEvent, map);
        break;
    }

    // Returning false lets Handler fall through to its own handleMessage.
    return false;
  }

  /**
   * send event to js
   *
   * @param params WritableMap
   */
  private void sendEvent(String eventName, WritableMap params) {
    // The device emitter is global, so every JS listener for the event name receives it, not one
    // component.
    reactApplicationContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, params);
  }

  // 下面两个方法是为了避免rn在新版本中会发出warning
  @ReactMethod
  public void addListener(String eventName) {
    // Keep: Required for RN built in Event Emitter Calls.
  }

  @ReactMethod
  public void removeListeners(Integer count) {
    // Keep: Required for RN built in Event Emitter Calls.
  }

}
