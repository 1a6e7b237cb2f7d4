/*
 * Gives React Native the two TP-Link view managers, live view and playback, and no native modules.
 */
package com.fenvavio.tplink;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.fenvavio.tplink.playback.RCTTPLinkPlaybackViewManager;
import com.fenvavio.tplink.realplay.RCTTPLinkRealPlayViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers both TP-Link view managers. JS finds RCTTPLinkRealPlayView and RCTTPLinkPlaybackView
 * through this package.
 */
public class TPLinkViewPackage implements ReactPackage {

  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    // No native modules: an empty list.
    return new ArrayList<>();
  }

  @NonNull
  @Override
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    // New manager instances on each call, live view then playback.
    List<ViewManager> viewManagers = new ArrayList<>();

    viewManagers.add(new RCTTPLinkRealPlayViewManager());
    viewManagers.add(new RCTTPLinkPlaybackViewManager());

    return viewManagers;
  }
}
