/*
 * Registers the voice-talk native module and the live-view and playback view managers with React
 * Native, so that JS can use EzvizVoiceTalk and both components. Each call builds new instances.
 */
package cn.prirenor.crm.ezvizview;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class EzvizViewPackage implements ReactPackage {

  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();

    // The module receives the application context it uses to emit its device events.
    modules.add(new EzvizVoiceTalkModule(reactContext));

    return modules;
  }

  @NonNull
  @Override
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    List<ViewManager> viewManagers = new ArrayList<>();

    // 这里返回需要自定义的视图(组件)
    viewManagers.add(new EzvizRealPlayViewManager());
    viewManagers.add(new EzvizPlaybackViewManager());

    return viewManagers;
  }
}
