package shadow.reactnative;

import com.facebook.react.bridge.ReactBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's JNI start: ReactBridge.staticInit loads the native bridge
 * libraries, which cannot run here, so it does nothing.
 */
@Implements(ReactBridge.class)
public class ShadowReactBridge {

    @Implementation
    protected static void staticInit() {
    }
}
