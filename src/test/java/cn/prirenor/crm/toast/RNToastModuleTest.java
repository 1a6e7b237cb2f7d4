/*
 * Drives the toast module that the app's React package exposes and checks, on the Robolectric main
 * looper, which toast it leaves behind. The duration and gravity ints come from the module's own
 * getConstants map, so the tests follow whatever values it exports. A valid colour option gives a
 * custom view with coloured text, which hide later cancels. A malformed colour gives a plain short
 * toast with no custom view.
 */
package cn.prirenor.crm.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirenor.crm.AppReactPackage;
import cn.prirenor.crm.Js;
import cn.prirenor.crm.R;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RNToastModuleTest {

    private final RNToastModule module = Js.module(new AppReactPackage(), Js.context(), "RNToast");
    private final Map<String, Object> constants = module.getConstants();

    @Test
    public void showsTheCustomToastAndHidesIt() {
        module.show("已接单", (int) constants.get("LONG"), (int) constants.get("TOP"), JavaOnlyMap.of("color", "#ff0000"), new Js.Answer());
        // The looper is idled so that any work show queued on the main thread runs before the
        // latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.toast_text);
        assertEquals("已接单", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(100, toast.getYOffset());

        module.hide(new Js.Answer());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(toast).isCancelled());
    }

    @Test
    public void aBadColourFallsBackToAPlainShortToast() {
        // "#12345" has five hex digits, which is not a valid #RRGGBB colour, so all the options
        // are expected to be dropped, the LONG duration among them.
        module.show("已接单", (int) constants.get("LONG"), (int) constants.get("CENTER"), JavaOnlyMap.of("color", "#12345"), new Js.Answer());
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        assertNull(toast.getView());
        assertEquals("已接单", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }
}
