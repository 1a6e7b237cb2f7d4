/*
 * Gives JavaScript a custom toast: it inflates a layout, applies the message, text color, duration
 * and gravity passed in, and shows the toast on the UI thread. show and hide share the toast
 * field. show replaces it with each new toast, and hide cancels whatever the field holds and
 * clears it. getConstants gives JavaScript the platform duration and gravity values, so callers
 * pass those numbers back as the duration and position arguments. Both calls resolve their promise
 * once the work is posted, before the toast appears or is cancelled.
 */
package cn.prirenor.crm.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.prirenor.crm.R;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.HashMap;
import java.util.Map;

public class RNToastModule extends ReactContextBaseJavaModule {
    private final String Name = "RNToast";
    private final ReactApplicationContext reactApplicationContext;
    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";
    private static final String POSITION_TOP_KEY = "TOP";
    private static final String POSITION_CENTER_KEY = "CENTER";
    private static final String POSITION_BOTTOM_KEY = "BOTTOM";
    /**
     * Holds the toast most recently built by show, and is only touched inside runnables posted to
     * the UI thread.
     */
    private Toast toast;

    public RNToastModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return Name;
    }

    @ReactMethod
    public void show(final String message, final int duration, final int position, ReadableMap options, final Promise promise) {
        // options must not be null, since hasKey is called on it before anything else. Without a
        // color key the text stays white.
        if (options.hasKey("backgroundColor")) {
            options.getString("backgroundColor");
        }
        String textColor = "#ffffff";
        if (options.hasKey("color")) {
            textColor = options.getString("color");
        }
        final String finalColor = textColor;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    toast = new Toast(reactApplicationContext);
                    LayoutInflater inflater = (LayoutInflater) reactApplicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View toast_layout = inflater.inflate(R.layout.toast_custom, null);
                    TextView title = toast_layout.findViewById(R.id.toast_text);
                    title.setText(message);
                    // Color.parseColor throws on a string it cannot parse, such as ffffff without
                    // its leading hash. That lands in the catch, which falls back to a plain
                    // system toast with the same message.
                    title.setTextColor(Color.parseColor(finalColor));
                    // With the exported constants, LONG is 1 and passes through. SHORT is 0 and,
                    // like any negative value, takes the else branch, which sets the same short
                    // duration.
                    if (duration > 0) {
                        toast.setDuration(duration);
                    } else {
                        toast.setDuration(Toast.LENGTH_SHORT);
                    }
                    // Only an exact Gravity.CENTER stays unshifted. TOP and BOTTOM get a 100-pixel
                    // vertical offset, which moves the toast in from that edge.
                    if (position == Gravity.CENTER) {
                        toast.setGravity(position, 0, 0);
                    } else {
                        toast.setGravity(position, 0, 100);
                    }
                    toast.setView(toast_layout);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(reactApplicationContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        promise.resolve(true);
    }

    @ReactMethod
    public void hide(final Promise promise) {
        // Runs on the UI thread after any show posted before it, so it cancels that toast.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
        promise.resolve(true);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        constants.put(POSITION_TOP_KEY, Gravity.TOP);
        constants.put(POSITION_CENTER_KEY, Gravity.CENTER);
        constants.put(POSITION_BOTTOM_KEY, Gravity.BOTTOM);
        return constants;
    }
}
