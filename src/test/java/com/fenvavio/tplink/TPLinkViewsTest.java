package com.fenvavio.tplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shadow.reactnative.ShadowReactContext;
import shadow.reactnative.ShadowReactContext.JsEvent;

/** The TP-Link views as React Native drives them: props, then commands by id; JS gets the events. */
@RunWith(RobolectricTestRunner.class)
public class TPLinkViewsTest {
    private ThemedReactContext context;

    @Before
    public void setUp() {
        ShadowReactContext.EVENTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        context = new ThemedReactContext(new ReactApplicationContext(app), app);
    }

    private <T extends View> T create(ViewManager<T, ?> manager, int tag, Object... props) {
        return manager.createView(tag, context, new ReactStylesDiffMap(JavaOnlyMap.of(props)), null, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void command(ViewManager manager, View view, String name, Object... args) {
        manager.receiveCommand(view, (int) manager.getCommandsMap().get(name), JavaOnlyArray.of(args));
    }

    /** Requests are answered off the main thread and reported on it: runs the main looper till cond. */
    private static void until(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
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
        return found.isEmpty() ? null : ((ReadableMap) found.get(found.size() - 1).params).toHashMap().get(key);
    }

    @Test
    public void managersSendLoadOncePerViewAndIgnoreEmptyArgsAndUnknownIds() {
        RCTTPLinkRealPlayViewManager live = new RCTTPLinkRealPlayViewManager();
        TPLinkRealPlayView a = create(live, 31, "qrCode", "QR-A");
        live.updateProperties(a, new ReactStylesDiffMap(JavaOnlyMap.of("channelId", 2.0)));
        create(live, 32, "qrCode", "QR-B");
        assertEquals(1, events(31, "onLoad").size());
        assertEquals(1, events(32, "onLoad").size());
        live.onDropViewInstance(a);
        create(live, 31, "qrCode", "QR-A");
        assertEquals(2, events(31, "onLoad").size());

        // The playback manager keeps one flag for all its views, re-armed when a view is dropped.
        RCTTPLinkPlaybackViewManager playback = new RCTTPLinkPlaybackViewManager();
        TPLinkPlaybackView p = create(playback, 41, "qrCode", "QR-A");
        TPLinkPlaybackView q = create(playback, 42, "qrCode", "QR-B");
        assertEquals(1, events(41, "onLoad").size());
        assertEquals(0, events(42, "onLoad").size());
        playback.onDropViewInstance(p);
        playback.updateProperties(q, new ReactStylesDiffMap(JavaOnlyMap.of("index", 1.0)));
        assertEquals(1, events(42, "onLoad").size());

        int sent = ShadowReactContext.EVENTS.size();
        int seek = playback.getCommandsMap().get("seekPlayer");
        playback.receiveCommand(q, seek, null);
        playback.receiveCommand(q, seek, JavaOnlyArray.of());
        playback.receiveCommand(q, 99, null);
        live.receiveCommand(a, 99, null);
        assertEquals(sent, ShadowReactContext.EVENTS.size());
    }
}
