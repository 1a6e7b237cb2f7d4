package shadow.reactnative;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native half of React Native's ReadableNativeMap: the values live in a Java
 * map instead of a C++ folly::dynamic.
 */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    @Implementation
    protected boolean hasKey(String name) {
        return values.containsKey(name);
    }


    @Implementation
    protected String getString(String name) {
        return (String) values.get(name);
    }

    @Implementation
    protected double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @Implementation
    protected int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }




    @Implementation
    protected HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            // Nested arrays stay ReadableArray objects here, whereas React Native's toHashMap
            // turns them into ArrayLists.
            copy.put(e.getKey(), v instanceof ReadableMap ? ((ReadableMap) v).toHashMap() : v);
        }
        return copy;
    }

}
