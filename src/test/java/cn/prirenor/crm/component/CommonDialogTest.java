/*
 * Shows a CommonDialog on a live activity with a title, a message carrying a link span and a
 * custom yes label, then checks the views it filled and that both buttons reach their listeners in
 * click order while the dialog stays open.
 */
package cn.prirenor.crm.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import cn.prirenor.crm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void showsItsTextsAndPassesClicksOn() {
        List<String> clicks = new ArrayList<>();
        SpannableString message = new SpannableString("请阅读隐私政策");
        // The span covers characters 3 to 7, the last four of the seven-character message; the
        // test later checks it survives into the message view.
        message.setSpan(new URLSpan("https://privacy.example"), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommonDialog dialog = new CommonDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setTitle("隐私政策");
        dialog.setMessage(message);
        dialog.setYesOnclickListener("同意", () -> clicks.add("yes"));
        // A null label leaves the no button on its default text, asserted below as 取消.
        dialog.setNoOnclickListener(null, () -> clicks.add("no"));
        dialog.show();

        TextView shown = dialog.findViewById(R.id.message);
        assertEquals("隐私政策", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, 7, URLSpan.class).length);
        // LinkMovementMethod is what makes the span respond to taps.
        assertTrue(shown.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.dialog_ok)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.dialog_no)).getText().toString());

        dialog.findViewById(R.id.dialog_ok).performClick();
        dialog.findViewById(R.id.dialog_no).performClick();
        assertEquals(List.of("yes", "no"), clicks);
        assertTrue(dialog.isShowing());
    }
}
