package shadow.reactnative;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of React Native's WritableNativeMap: puts go into the Java map
 * that ShadowReadableNativeMap reads, and no native peer is made.
 */
@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {

    @Implementation
    protected static HybridData initHybrid() {
        return null;
    }


    @Implementation
    protected void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Implementation
    protected void putInt(String key, int value) {
        values.put(key, value);
    }

    @Implementation
    protected void putNull(String key) {
        values.put(key, null);
    }

    @Implementation
    protected void putString(String key, String value) {
        values.put(key, value);
    }

    @Implementation
    protected void putMap(String key, ReadableMap value) {
        // Takes any ReadableMap, whereas React Native's putMap rejects a value that is not a
        // ReadableNativeMap.
        values.put(key, value);
    }

    @Implementation
    protected void putArray(String key, ReadableArray value) {
        // Likewise, React Native's putArray rejects a value that is not a ReadableNativeArray.
        values.put(key, value);
    }


}
