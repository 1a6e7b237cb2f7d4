package cn.prirenor.crm.screen;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the activity's screen on while a camera plays, or lets it turn off again.
 */
public class KeepScreen {

    /**
     * Does nothing without an activity, as before React Native has one. The window flag is
     * changed on the UI thread.
     */
    public static void setKeepScreen(final Activity activity, final boolean keepScreenOn) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keepScreenOn) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }
}
