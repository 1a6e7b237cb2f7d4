/*
 * Creates a live view with tag 7 through its manager from key-value props, starts it by creating
 * its surface, and checks the events sent to JS and the window's keep-screen-on flag across
 * release, replay and create commands.
 */
package cn.prirenor.crm.ezvizview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.WindowManager;

import cn.prirenor.crm.Js;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EzvizRealPlayViewTest {

    private final ReactApplicationContext context = Js.context();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private EzvizRealPlayViewManager manager;

    @Test
    public void playsReleasesAndPlaysAgainWithTheScreenKeptOn() {
        EzvizRealPlayView view = view("deviceSerial", "D100", "cameraNo", 1.0, "accessToken", "at.1");
        view.surfaceCreated(((SurfaceView) view.getChildAt(0)).getHolder());
        idle();
        assertEquals(true, screenKeptOn());

        command(view, "releasePlayer");
        assertEquals(false, screenKeptOn());
        // With the player released, replay sends no event; only after createPlayer does replay
        // produce the second onPlaySuccess.
        command(view, "replay");
        command(view, "createPlayer");
        command(view, "replay");
        idle();

        assertEquals(true, screenKeptOn());
        assertEquals(Arrays.asList("view 7 onLoad", "view 7 onPlaySuccess", "view 7 onPlaySuccess"), Js.events());
    }

    @Test
    public void aResetChannelIsZeroAndFailsToPlay() {
        // A null cameraNo resets the prop, which the view then plays as channel 0; the failure
        // names that channel and the screen is not kept on.
        EzvizRealPlayView view = view("deviceSerial", "D100", "cameraNo", null, "accessToken", "at.1");
        view.surfaceCreated(((SurfaceView) view.getChildAt(0)).getHolder());
        idle();
        assertEquals(false, screenKeptOn());
        assertEquals("view 7 onPlayFailed {description=device D100 channel 0 not found, errorCode=4040, solution=}",
                Js.events().get(1));
    }

    /**
     * Props are alternating keys and values, as JavaOnlyMap.of takes them.
     */
    private EzvizRealPlayView view(Object... props) {
        // onHostResume gives the context a current activity, whose window the flag assertions
        // read.
        context.onHostResume(activity);
        for (ViewManager m : new EzvizViewPackage().createViewManagers(context)) {
            if (m.getName().equals("RCTEzvizRealPlayView")) manager = (EzvizRealPlayViewManager) m;
        }
        return manager.createView(7, new ThemedReactContext(context, activity),
                new ReactStylesDiffMap(JavaOnlyMap.of(props)), null, null);
    }

    private void command(EzvizRealPlayView view, String name) {
        manager.receiveCommand(view, manager.getCommandsMap().get(name), null);
    }

    /**
     * Idles first so any flag change posted to the main thread is applied before reading.
     */
    private boolean screenKeptOn() {
        idle();
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Runs every task queued on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
