/*
 * Mounts the real-play and playback views through their React Native view managers, with props
 * given in the form the JS side sends them. It then checks the events that the shadow React
 * context records. Commands are looked up by name in each manager's command map and sent with a JS
 * array of arguments. Because answers arrive asynchronously, until pumps the main looper while
 * events and last pick the recorded events out by view id. In each play test the camera is unbound
 * at first, so the view fails, and then the same view instance plays after bind.
 */
package com.fenvavio.tplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.fenvavio.tplink.playback.RCTTPLinkPlaybackViewManager;
import com.fenvavio.tplink.playback.TPLinkPlaybackView;
import com.fenvavio.tplink.realplay.RCTTPLinkRealPlayViewManager;
import com.fenvavio.tplink.realplay.TPLinkRealPlayView;
import com.jaltatia.render.video.TPTextureGLRenderView;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import shadow.reactnative.ShadowReactContext;
import shadow.reactnative.ShadowReactContext.JsEvent;

/** The TP-Link views as React Native drives them: props, then commands by id; JS gets the events. */
@RunWith(RobolectricTestRunner.class)
public class TPLinkViewsTest {
    /** A TP-Link camera's QR code, and 2024-03-07 00:00 in GMT+8, the cloud's day. */
    private static final String QR = "TP1ABCDEFGHIJKLMNOPQRST";
    private static final long DAY = 1709740800000L;
    /**
     * Rebuilt in setUp for every test around the Robolectric application; every view made by
     * create uses it.
     */
    private ThemedReactContext context;

    @Before
    public void setUp() {
        // EVENTS is static and shared by all tests, so it is emptied first to stop an earlier
        // test's events from satisfying a wait or a count here.
        ShadowReactContext.EVENTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        context = new ThemedReactContext(new ReactApplicationContext(app), app);
    }

    private <T extends View> T create(ViewManager<T, ?> manager, int tag, Object... props) {
        // props is a flat key, value, key, value list, as JavaOnlyMap.of takes it. These become
        // the view's initial props, and the third test counts one onLoad straight after creation.
        return manager.createView(tag, context, new ReactStylesDiffMap(JavaOnlyMap.of(props)), null, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void command(ViewManager manager, View view, String name, Object... args) {
        // The id comes from getCommandsMap, so a name missing from the map throws a
        // NullPointerException when it is unboxed instead of sending some other id.
        manager.receiveCommand(view, (int) manager.getCommandsMap().get(name), JavaOnlyArray.of(args));
    }

    /** Requests are answered off the main thread and reported on it: runs the main looper till cond. */
    private static void until(BooleanSupplier cond) throws InterruptedException {
        // At most 1000 rounds with a 10 ms sleep each, so roughly ten seconds plus looper time
        // before the final assert fails.
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** Binds the camera of that QR code to the account, as the app does before showing it. */
    private static void bind(String qrCode) throws InterruptedException {
        // A one-element array lets the lambda write the code. It starts at 1, so the wait ends
        // only when the callback reports 0, and any other bind result ends in a timeout failure.
        int[] code = {1};
        SMBCloudSDKContext.INSTANCE.reqBindDeviceByQrCode(SMBCloudSDKContext.INSTANCE.getNewMainScope(), qrCode, "admin", "pwd",
                c -> { code[0] = c; return Unit.INSTANCE; });
        until(() -> code[0] == 0);
    }

    private static boolean showsVideo(View view) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // Only direct children are scanned, so the render view counts only when it is added
            // straight into the player view; the cast assumes the view is a ViewGroup.
            if (((ViewGroup) view).getChildAt(i) instanceof TPTextureGLRenderView) return true;
        }
        return false;
    }

    private static List<JsEvent> events(int viewId, String name) {
        List<JsEvent> found = new ArrayList<>();
        for (JsEvent e : ShadowReactContext.named(name)) {
            if (e.viewId == viewId) found.add(e);
        }
        return found;
    }

    private static Object last(int viewId, String name, String key) {
        List<JsEvent> found = events(viewId, name);
        // Uses the newest event of that name for the view, so waits follow the latest report. The
        // result is null both when there is no such event and when its params lack the key.
        return found.isEmpty() ? null : ((ReadableMap) found.get(found.size() - 1).params).toHashMap().get(key);
    }

    @Test
    public void realPlayViewPlaysBoundCameraAndTalks() throws InterruptedException {
        RCTTPLinkRealPlayViewManager manager = new RCTTPLinkRealPlayViewManager();
        // channelId is passed as 1.0 because numbers from JS arrive as doubles.
        TPLinkRealPlayView view = create(manager, 11, "qrCode", QR, "channelId", 1.0);
        command(manager, view, "createPlayer");
        // While the camera is unbound, createPlayer reports onPlayFailed, and its description
        // matches the SDK's message for a device that is not found.
        until(() -> last(11, "onPlayFailed", "errorCode") != null);
        assertEquals("设备不存在", last(11, "onPlayFailed", "description"));

        bind(QR);
        // createPlayer is sent again to the same view after binding, so a failed attempt must
        // leave the view able to try again.
        command(manager, view, "createPlayer");
        until(() -> showsVideo(view));
        // The event maps hold boxed numbers, so the expected status is wrapped in an Integer for
        // equals; 2 is the status the view reaches after the render view appears.
        until(() -> Integer.valueOf(2).equals(last(11, "onPlayStatus", "status")));
        command(manager, view, "startTalk");
        until(() -> Integer.valueOf(2).equals(last(11, "onTalkStatus", "status")));
        command(manager, view, "stopTalk");
        until(() -> Integer.valueOf(5).equals(last(11, "onTalkStatus", "status")));
        // There is no wait after releasePlayer, so the render view must already be gone when the
        // command returns.
        command(manager, view, "releasePlayer");
        assertFalse(showsVideo(view));
    }

    @Test
    public void playbackViewPlaysRangeOfSearchedDay() throws InterruptedException {
        // The range runs from one hour to three hours after DAY, and it is sent to the view as
        // millisecond strings.
        long start = DAY + 3600_000L, end = start + 7200_000L;
        RCTTPLinkPlaybackViewManager manager = new RCTTPLinkPlaybackViewManager();
        // searchDay is written as yyyyMMdd and index is sent as a double; the failure event echoes
        // the index back as the Integer 3.
        TPLinkPlaybackView view = create(manager, 21, "qrCode", QR, "searchDay", "20240307", "index", 3.0,
                "startTime", String.valueOf(start), "endTime", String.valueOf(end), "currentPlay", true);
        command(manager, view, "createPlayer");
        command(manager, view, "startPlayback");
        until(() -> last(21, "onPlaybackFailed", "errorCode") != null);
        assertEquals(3, last(21, "onPlaybackFailed", "index"));

        bind(QR);
        // After binding, only startPlayback is sent again, on the player created before the
        // failure.
        command(manager, view, "startPlayback");
        until(() -> showsVideo(view));
        until(() -> Integer.valueOf(2).equals(last(21, "onPlaybackStatus", "status")));
        command(manager, view, "seekPlayer", 0.5);
        // Progress comes back as the same Double fraction that seekPlayer was given.
        until(() -> Double.valueOf(0.5).equals(last(21, "onPlaybackProgress", "progress")));
        command(manager, view, "pausePlayback");
        until(() -> Integer.valueOf(3).equals(last(21, "onPlaybackStatus", "status")));
        command(manager, view, "resumePlayback");
        until(() -> Integer.valueOf(2).equals(last(21, "onPlaybackStatus", "status")));
        command(manager, view, "stopPlayback");
        until(() -> Integer.valueOf(6).equals(last(21, "onPlaybackStatus", "status")));
        command(manager, view, "releasePlayer");
        assertFalse(showsVideo(view));
    }

    @Test
    public void managersSendLoadOncePerViewAndIgnoreEmptyArgsAndUnknownIds() {
        RCTTPLinkRealPlayViewManager live = new RCTTPLinkRealPlayViewManager();
        TPLinkRealPlayView a = create(live, 31, "qrCode", "QR-A");
        // A prop update on a mounted view must not send onLoad a second time.
        live.updateProperties(a, new ReactStylesDiffMap(JavaOnlyMap.of("channelId", 2.0)));
        create(live, 32, "qrCode", "QR-B");
        assertEquals(1, events(31, "onLoad").size());
        assertEquals(1, events(32, "onLoad").size());
        // Once a view is dropped, a new view with the same tag must load again, so the
        // once-per-view rule applies to each mounted instance and not to the tag for good.
        live.onDropViewInstance(a);
        create(live, 31, "qrCode", "QR-A");
        assertEquals(2, events(31, "onLoad").size());

        // Two playback views mounted together, e.g. a list of recordings, each load once.
        RCTTPLinkPlaybackViewManager playback = new RCTTPLinkPlaybackViewManager();
        TPLinkPlaybackView p = create(playback, 41, "qrCode", "QR-A");
        TPLinkPlaybackView q = create(playback, 42, "qrCode", "QR-B");
        playback.updateProperties(q, new ReactStylesDiffMap(JavaOnlyMap.of("index", 1.0)));
        assertEquals(1, events(41, "onLoad").size());
        assertEquals(1, events(42, "onLoad").size());
        playback.onDropViewInstance(p);
        create(playback, 41, "qrCode", "QR-A");
        assertEquals(2, events(41, "onLoad").size());

        // The event count is recorded first. A seek with null or empty args, and command id 99 on
        // either manager, must each return without throwing and without sending an event.
        int sent = ShadowReactContext.EVENTS.size();
        int seek = playback.getCommandsMap().get("seekPlayer");
        playback.receiveCommand(q, seek, null);
        playback.receiveCommand(q, seek, JavaOnlyArray.of());
        playback.receiveCommand(q, 99, null);
        live.receiveCommand(a, 99, null);
        assertEquals(sent, ShadowReactContext.EVENTS.size());
    }
}
