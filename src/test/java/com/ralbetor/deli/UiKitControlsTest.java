/*
 * A single Robolectric test that places three ui-kit widgets on a bare Activity, each built with
 * an attribute set, and works each one. The switch and dialog listeners append to the shared list
 * heard. Its final content checks that each listener fired exactly once and in order. The percent
 * view is measured, laid out and drawn onto a bitmap canvas whose shadow records the rounded
 * rectangles drawn.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gartavio.gartavio_uikit.widget.ConfirmDialog;
import com.gartavio.gartavio_uikit.widget.CustomSwitch;
import com.gartavio.gartavio_uikit.widget.CustomerPercentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J16: the ui-kit controls take their attributes and resources when placed, and work. */
@RunWith(RobolectricTestRunner.class)
public class UiKitControlsTest {

    @Test
    public void switchPercentViewAndDialogWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();

        CustomSwitch toggle = new CustomSwitch(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cs_check_state, "true").build());
        toggle.setSelectChangeListener(checked -> heard.add("switch " + checked));
        assertTrue(toggle.getCheckState());
        toggle.performClick();
        // The main looper is advanced 200 ms after the click, so the switch's queued work has run
        // before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(toggle.getCheckState());

        CustomerPercentView percent = new CustomerPercentView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.front_color, "#ff00ff00").addAttribute(R.attr.cpv_percent, "0.25").build());
        // Measuring and laying out at an exact 200 by 20 gives the view a size to draw with; with
        // cpv_percent 0.25 the front bar ends at 0.25 × 200 = 50.
        percent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        percent.layout(0, 0, 200, 20);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888));
        percent.draw(canvas);
        // The front bar is the last rounded rectangle drawn, so its right edge and its paint show
        // the percent and front_color.
        ShadowCanvas.RoundRectPaintHistoryEvent front = shadowOf(canvas).getLastDrawnRoundRect();
        assertEquals(50f, front.right, 0f);
        assertEquals(0xff00ff00, front.paint.getColor());

        // The listener records the confirm flag and dismisses the dialog itself.
        ConfirmDialog dialog = new ConfirmDialog(activity, 0, "提示", "库存已更新", "知道了", (d, confirm) -> {
            heard.add("dialog " + confirm);
            d.dismiss();
        });
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("库存已更新", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Clicking submit calls the listener with true, and the listener's dismiss closes the
        // dialog.
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());
        // The string holds exactly one entry for each listener, in the order the widgets were
        // worked.
        assertEquals("[switch false, dialog true]", heard.toString());
    }
}
