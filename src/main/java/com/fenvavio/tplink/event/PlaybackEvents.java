package com.fenvavio.tplink.event;

/**
 * Events the TP-Link playback view sends to JS. toString returns the name given to receiveEvent,
 * which must match what the JS side listens for.
 */
public enum PlaybackEvents {

  EVENT_LOAD("onLoad"), EVENT_PLAYBACK_STATUS("onPlaybackStatus"),
  EVENT_PLAYBACK_PROGRESS("onPlaybackProgress"), EVENT_PLAYBACK_FAILED("onPlaybackFailed");

  private final String mName;

  PlaybackEvents(String name) {
    mName = name;
  }

  @Override
  public String toString() {
    return mName;
  }
}
