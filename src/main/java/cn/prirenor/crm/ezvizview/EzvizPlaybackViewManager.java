/*
 * Connects the React Native playback component to EzvizPlaybackView. It creates one view per JS
 * element and passes each prop to the matching view setter. Named JS commands are mapped to
 * numeric ids, and receiveCommand sends those ids to the view's playback methods. The toString of
 * every Events constant is exported as a bubbling event. After each batch of prop updates the view
 * emits a load event. When a view is dropped, its player is released and the view is removed from
 * the context's lifecycle listeners.
 */
package cn.prirenor.crm.ezvizview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class EzvizPlaybackViewManager extends ViewGroupManager<EzvizPlaybackView> {
  /**
   * Native component name returned by getName, which JS must use to find this manager.
   */
  private final String Name = "RCTEzvizPlaybackView";

  /**
   * Ids shared by getCommandsMap and receiveCommand, so a changed value must change in both
   * places. They mean different things from the same numbers in the real-play manager: 5 is stop
   * here but open sound there.
   */
  private final int COMMAND_PAUSE_PLAYER = 1;
  private final int COMMAND_START_PLAYER = 2;
  private final int COMMAND_CREATE_PLAYER = 3;
  private final int COMMAND_RELEASE_PLAYER = 4;
  private final int COMMAND_STOP_PLAYER = 5;
  private final int COMMAND_RESUME_PLAYER = 6;
  private final int COMMAND_SET_VERIFY_CODE = 7;
  private final int COMMAND_SEEK_PLAYER = 8;
  private final int COMMAND_SET_OPEN_SOUND = 9;

  @Override
  protected EzvizPlaybackView createViewInstance(@NonNull ThemedReactContext reactContext) {
    return new EzvizPlaybackView(reactContext);
  }

  @Override
  public void onDropViewInstance(@NonNull EzvizPlaybackView view) {
    super.onDropViewInstance(view);
    // The base cleanup runs first, then the player is stopped and released so the stream does not
    // outlive the view.
    view.releasePlayer();
    ((ThemedReactContext) view.getContext()).removeLifecycleEventListener(view);
  }

  // 导出自定义JS事件类型常量(用on+类型名来监听事件)
  @Nullable
  @Override
  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
    MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
    for (Events event : Events.values()) {
      // The same string is both the exported key and the bubbled registration name, so renaming an
      // Events constant changes the name JS listens for.
      builder.put(event.toString(), MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", event.toString())));
    }
    return builder.build();
  }

  // 给JS导出命令
  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    Map<String, Integer> commandsMap = new HashMap<>();
    commandsMap.put("pausePlayer", COMMAND_PAUSE_PLAYER);
    commandsMap.put("startPlayer", COMMAND_START_PLAYER);
    commandsMap.put("createPlayer", COMMAND_CREATE_PLAYER);
    commandsMap.put("releasePlayer", COMMAND_RELEASE_PLAYER);
    commandsMap.put("stopPlayer", COMMAND_STOP_PLAYER);
    commandsMap.put("resumePlayer", COMMAND_RESUME_PLAYER);
    commandsMap.put("setVerifyCode", COMMAND_SET_VERIFY_CODE);
    commandsMap.put("seekPlayer", COMMAND_SEEK_PLAYER);
    commandsMap.put("openSound", COMMAND_SET_OPEN_SOUND);
    return commandsMap;
  }

  // 接收JS命令
  @Override
  public void receiveCommand(@NonNull EzvizPlaybackView root, int commandId, @Nullable ReadableArray args) {
    // The base handling runs first, and this switch then acts on the same id.
    super.receiveCommand(root, commandId, args);

    switch (commandId) {
      case COMMAND_PAUSE_PLAYER:
        root.pausePlayback();
        break;
      case COMMAND_START_PLAYER:
        root.startPlayback();
        break;
      case COMMAND_CREATE_PLAYER:
        root.createPlayer();
        break;
      case COMMAND_RELEASE_PLAYER:
        root.releasePlayer();
        break;
      case COMMAND_STOP_PLAYER:
        root.stopPlayback();
        break;
      case COMMAND_RESUME_PLAYER:
        root.resumePlayback();
        break;
      case COMMAND_SET_VERIFY_CODE:
        // A command with null or empty args is ignored. Only the first element is read.
        if (args != null && args.size() > 0) {
          root.updateVerifyCode(args.getString(0));
        }
        break;
      case COMMAND_SEEK_PLAYER:
        if (args != null && args.size() > 0) {
          // The first argument is read as a double and passed through unchanged as the seek
          // position.
          root.seekPlayback(args.getDouble(0));
        }
        break;
      case COMMAND_SET_OPEN_SOUND:
        root.openSound();
        break;
      // Ids that are not exported in getCommandsMap fall through and do nothing.
      default:
        break;
    }

  }

  @Override
  public String getName() {
    return Name;
  }

  @ReactProp(name = "deviceSerial")
  public void setDeviceSerial(EzvizPlaybackView view, String deviceSerial) {
    view.setDeviceSerial(deviceSerial);
  }

  /**
   * When JS omits or resets cameraNo, React passes the default of 1 rather than 0.
   */
  @ReactProp(name = "cameraNo", defaultInt = 1)
  public void setCameraNo(EzvizPlaybackView view, int cameraNo) {
    view.setCameraNo(cameraNo);
  }

  @ReactProp(name = "verifyCode")
  public void setVerifyCode(EzvizPlaybackView view, String verifyCode) {
    view.setVerifyCode(verifyCode);
  }

  @ReactProp(name = "accessToken")
  public void setAccessToken(EzvizPlaybackView view, String accessToken) {
    view.setAccessToken(accessToken);
  }

  @ReactProp(name = "startTime")
  public void setStartTime(EzvizPlaybackView view, String startTime) {
    view.setStartTime(startTime);
  }

  @ReactProp(name = "endTime")
  public void setEndTime(EzvizPlaybackView view, String endTime) {
    view.setEndTime(endTime);
  }

  /**
   * There is no default, so a reset index arrives as 0.
   */
  @ReactProp(name = "index")
  public void setIndex(EzvizPlaybackView view, int index) {
    view.setIndex(index);
  }

  @ReactProp(name = "recordId")
  public void setRecordId(EzvizPlaybackView view, String recordId) {
    view.setRecordId(recordId);
  }

  @ReactProp(name = "currentPlay")
  public void setCurrentPlay(EzvizPlaybackView view,boolean currentPlay){
    view.setCurrentPlay(currentPlay);
  }

  @Override
  protected void onAfterUpdateTransaction(@NonNull EzvizPlaybackView view) {
    super.onAfterUpdateTransaction(view);
    // Runs after every prop batch, not only the first, so JS receives EVENT_LOAD on mount and
    // again each time any prop changes. The payload is null.
    view.emitEventToJS(Events.EVENT_LOAD.toString(), null);
  }
}
