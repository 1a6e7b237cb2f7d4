package cn.prirenor.crm;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import shadow.reactnative.ShadowReactContext;

/**
 * Test helper doing React Native's part: a fresh context (with no events recorded yet), a
 * package's module by its JS name, the events that reached JS, and a promise that keeps its
 * answer.
 */
public final class Js {

    public static ReactApplicationContext context() {
        ShadowReactContext.EVENTS.clear();
        return new ReactApplicationContext(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    public static <T extends NativeModule> T module(ReactPackage reactPackage, ReactApplicationContext context, String name) {
        for (NativeModule module : reactPackage.createNativeModules(context)) {
            if (module.getName().equals(name)) return (T) module;
        }
        throw new AssertionError("no module " + name);
    }

    /**
     * The events that reached JS since context(), oldest first, each as "name {key=value, ...}"
     * (a view event starts "view ID "; a null map shows nothing).
     */
    public static List<String> events() {
        List<String> shown = new ArrayList<>();
        for (ShadowReactContext.JsEvent e : ShadowReactContext.EVENTS) {
            shown.add((e.viewId < 0 ? "" : "view " + e.viewId + " ") + e.name
                    + (e.params instanceof ReadableMap ? " " + new TreeMap<>(((ReadableMap) e.params).toHashMap()) : ""));
        }
        return shown;
    }

    /** A promise as JS holds it: value() once resolved, rejection() (the message) once rejected. */
    public static final class Answer extends PromiseImpl {
        private final Object[] box;

        public Answer() {
            this(new Object[2]);
        }

        private Answer(Object[] box) {
            super(args -> box[0] = args[0], args -> box[1] = args[0]);
            this.box = box;
        }

        public Object value() {
            return box[0];
        }

        public String rejection() {
            return box[1] == null ? null : ((ReadableMap) box[1]).getString("message");
        }
    }
}
