/*
 * Drives the playback view through its manager the way React Native would, with props, commands
 * and host lifecycle calls, and reads the events sent to JS plus the window's keep-screen-on flag.
 * Time is the main looper's clock: each idle advances it and runs what falls due, so a ten-second
 * range plays out in idle(10000). The view has tag 9, so every event reads "view 9".
 */
package cn.prirenor.crm.ezvizview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.WindowManager;

import cn.prirenor.crm.Js;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import shadow.reactnative.ShadowReactContext;

@RunWith(RobolectricTestRunner.class)
public class EzvizPlaybackViewTest {

    /**
     * A field initialiser runs once per test instance, so each test starts with no recorded
     * events.
     */
    private final ReactApplicationContext context = Js.context();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private EzvizPlaybackViewManager manager;

    @Test
    public void playsToTheEndWithSnapshotAndProgressThenPlaysAgainAfterRelease() {
        // Start and end are 10000 ms apart; progress below is the played fraction of that range.
        EzvizPlaybackView view = view("1700000010000");
        view.surfaceCreated(((SurfaceView) view.getChildAt(0)).getHolder());
        idle(0);
        assertTrue(keptOn());
        idle(10000);

        List<String> events = Js.events();
        // The snapshot name joins the recordId and deviceSerial props, r1 and D100.
        String image = context.getFilesDir() + "/ezviz/r1_D100.jpeg";
        assertEquals("view 9 onPlaybackSuccess", events.get(1));
        assertEquals("view 9 onPlaybackImagePath {imageFilePath=file://" + image + "}", events.get(2));
        assertTrue(new File(image).exists());
        assertEquals(0.0, progress(3), 0.01);
        // Five progress events after the first add 0.5, on average a tenth of the range each.
        assertEquals(0.5, progress(8) - progress(3), 1e-9);
        assertEquals("view 9 onPlaybackFinish", events.get(events.size() - 1));

        command(view, "releasePlayer");
        assertEquals(false, keptOn());
        command(view, "createPlayer");
        command(view, "startPlayer");
        idle(0);
        assertTrue(keptOn());
        // The new run's first event lands right after the last event of the first run.
        assertEquals("view 9 onPlaybackSuccess", Js.events().get(events.size()));
    }

    @Test
    public void pauseSeekAndResumeMoveTheProgressAndHostPauseStopsIt() {
        EzvizPlaybackView view = view("1700000010000");
        view.surfaceCreated(((SurfaceView) view.getChildAt(0)).getHolder());
        idle(0);
        command(view, "pausePlayer");
        // Seeking to 0.3 then one second of play gives progress 0.4 and currentTime 1700000000000
        // + 0.4 × 10000 = 1700000004000.
        manager.receiveCommand(view, manager.getCommandsMap().get("seekPlayer"), JavaOnlyArray.of(0.3));
        command(view, "resumePlayer");
        idle(1000);
        int count = Js.events().size();
        assertEquals("view 9 onPlaybackProgress {currentTime=1.700000004E12, progress=0.4}", Js.events().get(count - 1));

        // While the host is paused no further events arrive over the next three seconds.
        context.onHostPause();
        idle(3000);
        assertEquals(count, Js.events().size());
    }

    @Test
    public void aResetStartTimeHoldsPlaybackAndDroppingThePlayingViewStopsIt() {
        EzvizPlaybackView view = view("1700000010000");
        // A null startTime resets that prop; with it unset, surface creation plays nothing and
        // only two onLoad events appear.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("startTime", null)));
        view.surfaceCreated(((SurfaceView) view.getChildAt(0)).getHolder());
        idle(0);
        assertEquals(Arrays.asList("view 9 onLoad", "view 9 onLoad"), Js.events());

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("startTime", "1700000000000")));
        command(view, "startPlayer");
        idle(0);
        int count = Js.events().size();
        // Dropping the view while it plays stops its events and clears the screen flag.
        manager.onDropViewInstance(view);
        idle(3000);
        assertEquals(count, Js.events().size());
        assertEquals(false, keptOn());
    }

    @Test
    public void anEmptyRangeFailsWithItsReasonAndNoImage() {
        // End equal to start gives an empty range; the failure event echoes the index prop, 2, and
        // the image event follows with an empty path.
        EzvizPlaybackView view = view("1700000000000");
        view.surfaceCreated(((SurfaceView) view.getChildAt(0)).getHolder());
        idle(0);

        assertEquals(false, keptOn());
        assertEquals("view 9 onPlaybackFailed {description=no recording between these times, errorCode=4041, index=2, solution=choose another time}",
                Js.events().get(1));
        assertEquals("view 9 onPlaybackImagePath {imageFilePath=}", Js.events().get(2));
    }

    private EzvizPlaybackView view(String endTime) {
        context.onHostResume(activity);
        for (ViewManager m : new EzvizViewPackage().createViewManagers(context)) {
            if (m.getName().equals("RCTEzvizPlaybackView")) manager = (EzvizPlaybackViewManager) m;
        }
        return manager.createView(9, new ThemedReactContext(context, activity), new ReactStylesDiffMap(JavaOnlyMap.of(
                "deviceSerial", "D100", "accessToken", "at.1", "startTime", "1700000000000", "endTime", endTime,
                "recordId", "r1", "index", 2.0, "currentPlay", true)), null, null);
    }

    private void command(EzvizPlaybackView view, String name) {
        manager.receiveCommand(view, manager.getCommandsMap().get(name), null);
    }

    /**
     * Idles first so flag changes posted to the main thread are applied before the window is read.
     */
    private boolean keptOn() {
        idle(0);
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static double progress(int event) {
        return ((ReadableMap) ShadowReactContext.EVENTS.get(event).params).getDouble("progress");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
