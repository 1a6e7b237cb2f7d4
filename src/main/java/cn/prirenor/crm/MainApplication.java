/*
 * Starts the app. The host lists the packages React Native builds its modules and views from.
 * onCreate sets up the camera cloud SDK, requests the Sunmi printer binding and starts the
 * keep-alive service.
 */
package cn.prirenor.crm;

import android.app.Application;
import android.content.Intent;

import cn.prirenor.crm.ezvizview.EzvizViewPackage;
import cn.prirenor.crm.service.KeepAliveService;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.shell.MainReactPackage;
import com.fenvavio.tplink.TPLinkViewPackage;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext;

import java.util.Arrays;
import java.util.List;

/**
 * The app's start. React Native asks the host for the packages that register the native modules
 * and view managers; onCreate prepares what the modules print and play through.
 */
public class MainApplication extends Application implements ReactApplication {

    /**
     * The one host for the app; getReactNativeHost returns this same instance on every call.
     */
    private final ReactNativeHost mReactNativeHost = new DefaultReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With false, no development support is turned on.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Four packages, React Native's core one first; fixed size, as Arrays.asList gives.
            return Arrays.asList(
                    new MainReactPackage(),
                    new AppReactPackage(),
                    new EzvizViewPackage(),
                    new TPLinkViewPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            // The JS entry module's name.
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK is initialized first, before any TP-Link view or binding uses it.
        SMBCloudSDKContext.INSTANCE.init(this);
        // Only requests the binding; the service is available once onConnected has run.
        AppCache.connectSunmiPrinter(this);
        startService(new Intent(this, KeepAliveService.class));
    }
}
