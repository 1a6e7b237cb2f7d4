/*
 * Boots the application under Robolectric and checks what startup leaves behind: the keep-alive
 * service started, the SDK context holding the app, the connection flag in AppCache raised, and
 * the exact set of app-supplied modules and views on the React host. A second test reads the
 * manifest through the package manager for the launcher activity, the JS component name and both
 * services.
 */
package cn.prirenor.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.prirenor.crm.service.KeepAliveService;
import cn.prirenor.crm.service.PushService;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void applicationStartsItsPartsAndItsHostRegistersEveryModuleAndView() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(app, SMBCloudSDKContext.INSTANCE.getContext());
        // Runs the tasks queued on the main thread during startup before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppCache.isIsConnectedSunmi());

        // getPackages is not public on ReactNativeHost, so it is reached by reflection with
        // setAccessible.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        ReactApplicationContext context = Js.context();
        // A TreeSet sorts the names and drops duplicates, so the assertion below matches its
        // toString whatever order the packages come in.
        TreeSet<String> names = new TreeSet<>();
        for (ReactPackage reactPackage : (List<ReactPackage>) getPackages.invoke(app.getReactNativeHost())) {
            // Packages whose class names start with com.facebook come from the framework and are
            // skipped, leaving only the app's own.
            if (!reactPackage.getClass().getName().startsWith("com.facebook")) {
                for (NativeModule module : reactPackage.createNativeModules(context)) names.add(module.getName());
                for (ViewManager<?, ?> manager : reactPackage.createViewManagers(context)) names.add(manager.getName());
            }
        }
        assertEquals("[EzvizVoiceTalk, RCTEzvizPlaybackView, RCTEzvizRealPlayView, RCTSwitchFullScreen, "
                + "RCTTPLinkPlaybackView, RCTTPLinkRealPlayView, RNToast, SpeechSynthesizer]", names.toString());
    }

    @Test
    public void manifestLaunchesTheReactActivityAndDeclaresBothServices() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(MainActivity.class.getName(),
                pm.getLaunchIntentForPackage("cn.prirenor.crm").getComponent().getClassName());
        Method name = MainActivity.class.getDeclaredMethod("getMainComponentName");
        name.setAccessible(true);
        assertEquals("crm", name.invoke(new MainActivity()));
        // getServiceInfo throws NameNotFoundException for an undeclared component, so these two
        // calls fail the test without an explicit assertion.
        pm.getServiceInfo(new ComponentName("cn.prirenor.crm", KeepAliveService.class.getName()), 0);
        pm.getServiceInfo(new ComponentName("cn.prirenor.crm", PushService.class.getName()), 0);
    }
}
