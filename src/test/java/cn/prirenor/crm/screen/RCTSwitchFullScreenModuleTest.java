/*
 * Checks that the module rejects when the context has no current activity, and otherwise sets the
 * requested orientation on that activity once main-thread work runs, resolving true.
 */
package cn.prirenor.crm.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import cn.prirenor.crm.AppReactPackage;
import cn.prirenor.crm.Js;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RCTSwitchFullScreenModuleTest {

    @Test
    public void switchesTheCurrentActivityAndRejectsWithoutOne() {
        // Js.context gives no current activity, which the first call needs in order to reject.
        ReactApplicationContext context = Js.context();
        RCTSwitchFullScreenModule module = Js.module(new AppReactPackage(), context, "RCTSwitchFullScreen");
        Js.Answer none = new Js.Answer();
        module.switchToLandscape(none);
        assertEquals("getCurrentActivity is null", none.rejection());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onHostResume makes this activity the current one.
        context.onHostResume(activity);
        Js.Answer landscape = new Js.Answer();
        module.switchToLandscape(landscape);
        // Runs the posted main-thread work before the orientation is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(true, landscape.value());

        module.switchToPortrait(new Js.Answer());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
