/*
 * Gives JavaScript two promise-based calls that switch the current activity between portrait with
 * visible system bars and landscape drawn behind hidden bars. Each call gets the activity from the
 * React context and builds an insets controller for its window on the calling thread. It then
 * posts the orientation and inset changes to the UI thread and resolves the promise there after
 * applying them. The two methods set the same three window properties to opposite values, so each
 * one undoes the other.
 */
package cn.prirenor.crm.screen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

public class RCTSwitchFullScreenModule extends ReactContextBaseJavaModule {

    /**
     * getName returns this, so it is the key JavaScript uses to look up this module among the
     * native modules.
     */
    private final String NAME = "RCTSwitchFullScreen";

    private final ReactApplicationContext reactApplicationContext;

    public RCTSwitchFullScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactApplicationContext = reactContext;
    }

    @ReactMethod
    public void switchToPortrait(Promise promise) {
        Activity activity = reactApplicationContext.getCurrentActivity();
        // With no foreground activity there is no window to change, so the promise is rejected and
        // nothing is posted to the UI thread.
        if (activity == null) {
            promise.reject("error","getCurrentActivity is null");
            return;
        }
        final Window win = activity.getWindow();
        final View decorView = win.getDecorView();
        final WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(win, decorView);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowCompat.setDecorFitsSystemWindows(win, true);
                controller.show(WindowInsetsCompat.Type.systemBars());
                promise.resolve(true);
            }
        });

    }

    @ReactMethod
    public void switchToLandscape(Promise promise) {
        Activity activity = reactApplicationContext.getCurrentActivity();
        if (activity == null) {
            promise.reject("error","getCurrentActivity is null");
            return;
        }
        final Window win = activity.getWindow();
        final View decorView = win.getDecorView();
        final WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(win, decorView);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // False lets content lay out under the area the bars used to take. With the swipe
                // behavior set below, an edge swipe then shows the bars briefly over the content
                // without resizing it.
                WindowCompat.setDecorFitsSystemWindows(win, false);
                controller.hide(WindowInsetsCompat.Type.systemBars());
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                promise.resolve(true);

            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
