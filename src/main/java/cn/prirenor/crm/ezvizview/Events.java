/*
 * Names the events the playback view sends to JavaScript; toString returns the JS-side name, such
 * as onPlaybackSuccess, which emitEventToJS passes on as the event name.
 */
package cn.prirenor.crm.ezvizview;

public enum Events {

  EVENT_PLAY_SUCCESS("onPlaySuccess"), EVENT_PLAY_FAILED("onPlayFailed"), EVENT_LOAD("onLoad"),
  EVENT_PLAYBACK_SUCCESS("onPlaybackSuccess"), EVENT_PLAYBACK_FAILED("onPlaybackFailed"),
  EVENT_PLAYBACK_FINISH("onPlaybackFinish"), EVENT_PLAYBACK_IMAGE_PATH("onPlaybackImagePath"),
  EVENT_PLAYBACK_PROGRESS("onPlaybackProgress");

  private final String mName;

  private Events(String name) {
    mName = name;
  }

  @Override
  public String toString() {
    return mName;
  }

}
