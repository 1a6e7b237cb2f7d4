/*
 * Hands React Native the app's three native modules, speech, toast and full-screen switch, and no
 * view managers. The host in MainApplication lists this package.
 */
package cn.prirenor.crm;

import androidx.annotation.NonNull;

import cn.prirenor.crm.react_native_iflytek.RCTSpeechSynthesizerModule;
import cn.prirenor.crm.screen.RCTSwitchFullScreenModule;
import cn.prirenor.crm.toast.RNToastModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the app's own modules. JS finds SpeechSynthesizer, RNToast and RCTSwitchFullScreen
 * through this package.
 */
public class AppReactPackage implements ReactPackage {

  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    // A new list with new module instances on each call, all sharing the given context.
    List<NativeModule> modules = new ArrayList<>();

    modules.add(new RCTSpeechSynthesizerModule(reactContext));
    modules.add(new RNToastModule(reactContext));
    modules.add(new RCTSwitchFullScreenModule(reactContext));

    return modules;
  }

  @NonNull
  @Override
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    // No views: an empty list.
    return new ArrayList<>();
  }
}
