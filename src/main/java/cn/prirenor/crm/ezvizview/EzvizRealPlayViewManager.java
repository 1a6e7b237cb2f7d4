/*
 * Connects the React Native live-view component to EzvizRealPlayView. Props go to the view's
 * setters. Named commands for pause, replay, create, release, sound and verify code map to ids,
 * which receiveCommand dispatches to the view. The toString of every Events constant is exported
 * as a bubbling event. A load event is emitted after each prop batch. Dropping a view releases its
 * player.
 */
package cn.prirenor.crm.ezvizview;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class EzvizRealPlayViewManager extends ViewGroupManager<EzvizRealPlayView> {
  private final String Name = "RCTEzvizRealPlayView";

  /**
   * Used both in getCommandsMap and in the switch, so the two must stay in step. The numbering is
   * separate from the playback manager's.
   */
  private final int COMMAND_PAUSE = 1;
  private final int COMMAND_REPLAY = 2;
  private final int COMMAND_CREATE_PLAYER = 3;
  private final int COMMAND_RELEASE = 4;
  private final int COMMAND_OPEN_SOUND = 5;
  private final int COMMAND_CLOSE_SOUND = 6;
  private final int COMMAND_SET_VERIFY_CODE = 7;

  @NonNull
  @Override
  protected EzvizRealPlayView createViewInstance(@NonNull ThemedReactContext reactContext) {
    return new EzvizRealPlayView(reactContext);
  }

  @Override
  public void onDropViewInstance(@NonNull EzvizRealPlayView view) {
    super.onDropViewInstance(view);
    // Stops the stream, clears keep-screen and frees the player when the component unmounts.
    view.releasePlayer();
  }

  // 导出自定义JS事件类型常量(用on+类型名来监听事件)
  @Nullable
  @Override
  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
    MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
    for (Events event : Events.values()) {
      builder.put(event.toString(), MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", event.toString())));
    }
    return builder.build();
  }

  // 给JS导出命令
  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    Map<String, Integer> commandsMap = new HashMap<>();
    commandsMap.put("pause", COMMAND_PAUSE);
    commandsMap.put("replay", COMMAND_REPLAY);
    commandsMap.put("createPlayer", COMMAND_CREATE_PLAYER);
    commandsMap.put("releasePlayer", COMMAND_RELEASE);
    commandsMap.put("closeSound", COMMAND_CLOSE_SOUND);
    commandsMap.put("openSound", COMMAND_OPEN_SOUND);
    commandsMap.put("setVerifyCode",COMMAND_SET_VERIFY_CODE);
    return commandsMap;
  }

  // 接收JS命令
  @Override
  public void receiveCommand(@NonNull EzvizRealPlayView root, int commandId, @Nullable ReadableArray args) {
    // Logs each command id received.
    Log.d("RCTEzvizRealPlayView","commandId:"+commandId+" receiveCommand");
    // Ids that no case matches do nothing.
    switch (commandId){
      case COMMAND_PAUSE:
        root.pause();
        break;
      case COMMAND_REPLAY:
        root.rePlay();
        break;
      case COMMAND_CREATE_PLAYER:
        // Only null values are rejected, for example after JS clears the deviceSerial or
        // verifyCode prop. Empty strings still pass and create a player.
        if(root.getDeviceSerial()!=null && root.getVerifyCode()!=null){
          root.createPlayer();
        }
        break;
      case COMMAND_RELEASE:
        root.releasePlayer();
        break;
      case COMMAND_OPEN_SOUND:
        root.openSound();
        break;
      case COMMAND_CLOSE_SOUND:
        root.closeSound();
        break;
      case COMMAND_SET_VERIFY_CODE:
        if(args!=null && args.size()>0){
          // Only the first argument is used. The view ignores an empty code.
          root.updateVerifyCode(args.getString(0));
        }
        break;
    }
  }

  @Override
  public String getName() {
    return Name;
  }

  @ReactProp(name = "deviceSerial")
  public void setDeviceSerial(EzvizRealPlayView view,String deviceSerial){
    view.setDeviceSerial(deviceSerial);
  }

  /**
   * There is no defaultInt, so a reset cameraNo arrives as 0, unlike the playback manager's
   * default of 1.
   */
  @ReactProp(name = "cameraNo")
  public void setCameraNo(EzvizRealPlayView view,int cameraNo){
    view.setCameraNo(cameraNo);
  }

  @ReactProp(name = "verifyCode")
  public void setVerifyCode(EzvizRealPlayView view,String verifyCode){
    view.setVerifyCode(verifyCode);
  }

  @ReactProp(name = "accessToken")
  public void setAccessToken(EzvizRealPlayView view,String accessToken){
    view.setAccessToken(accessToken);
  }

  @Override
  protected void onAfterUpdateTransaction(@NonNull EzvizRealPlayView view) {
    super.onAfterUpdateTransaction(view);
    // Fires after every prop batch, so EVENT_LOAD repeats on each prop change with a null payload.
    view.emitEventToJS(Events.EVENT_LOAD.toString(), null);
  }
}
