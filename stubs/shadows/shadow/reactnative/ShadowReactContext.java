package shadow.reactnative;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's JavaScript side: getJSModule hands out a recorder instead of a
 * module of a running JS runtime. Each device event (RCTDeviceEventEmitter.emit) and each view
 * event (RCTEventEmitter.receiveEvent, with the view's id) is kept in {@link #EVENTS} in the
 * order it reached JS.
 */
@Implements(ReactContext.class)
public class ShadowReactContext {

    /** One call that reached JS; viewId is -1 for a device event. */
    public static final class JsEvent {
        public final int viewId;
        public final String name;
        public final Object params;

        JsEvent(int viewId, String name, Object params) {
            this.viewId = viewId;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return (viewId < 0 ? "" : "view " + viewId + " ") + name + " " + params;
        }
    }

    public static final List<JsEvent> EVENTS = new ArrayList<>();

    /** The events of that name, oldest first. */
    public static List<JsEvent> named(String name) {
        List<JsEvent> found = new ArrayList<>();
        for (JsEvent e : EVENTS) {
            if (e.name.equals(name)) found.add(e);
        }
        return found;
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals": return proxy == args[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return jsInterface.getSimpleName();
                        }
                    }
                    if (args != null && args.length >= 2 && args[0] instanceof String) {
                        EVENTS.add(new JsEvent(-1, (String) args[0], args[1]));
                    } else if (args != null && args.length >= 3 && args[0] instanceof Integer) {
                        EVENTS.add(new JsEvent((Integer) args[0], (String) args[1], args[2]));
                    }
                    return null;
                });
    }
}
