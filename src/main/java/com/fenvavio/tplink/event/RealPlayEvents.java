package com.fenvavio.tplink.event;

/**
 * Events the TP-Link live view sends to JS. toString returns the name given to receiveEvent, which
 * must match what the JS side listens for.
 */
public enum RealPlayEvents {

  EVENT_LOAD("onLoad"), EVENT_PLAY_STATUS("onPlayStatus"), EVENT_PLAY_FAILED("onPlayFailed"),
  EVENT_TALK_STATUS("onTalkStatus");

  private final String mName;

  RealPlayEvents(String name) {
    mName = name;
  }

  @Override
  public String toString() {
    return mName;
  }
}
