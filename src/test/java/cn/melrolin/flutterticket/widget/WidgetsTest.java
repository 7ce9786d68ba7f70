/*
 * Robolectric tests of three custom views built in a set-up Activity: CircleClickText's background
 * and text colour pairs for the unchecked and checked states, FullToolbarView's title, right
 * button, back and close controls, and IButton's top line. Views are made either by inflating a
 * layout or by passing an AttributeSet from Robolectric.buildAttributeSet() to the constructor, so
 * both defaults and attribute overrides are checked.
 */
package cn.melrolin.flutterticket.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.melrolin.flutterticket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The widgets CircleClickText, FullToolbarView and IButton. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * A created and resumed activity serves as the context for every view; the toolbar's close
     * button finishes it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads the colours from inside the view: the background must be a ColorDrawable on rootView
     * and the text colour is taken from title, so both ids and the drawable type must stay as they
     * are.
     */
    private static void assertColours(CircleClickText view, int bg, int text) {
        assertEquals(bg, ((ColorDrawable) view.findViewById(R.id.rootView).getBackground()).getColor());
        assertEquals(text, ((TextView) view.findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void circleClickTextSwitchesColourPairs() {
        // Inflated from the map marker layout, the view shows grey #EEEEEE behind dark text, and
        // blue with white text once checked.
        View marker = LayoutInflater.from(activity).inflate(R.layout.wj_map_dot_info, null);
        CircleClickText dot = marker.findViewById(R.id.titleInfo);
        assertColours(dot, Color.parseColor("#EEEEEE"), Color.parseColor("#191D2D"));
        dot.setCheck(true);
        assertColours(dot, Color.parseColor("#1E6FF4"), Color.WHITE);

        // Each of the five attributes sets one part: text, background, checked background, text
        // colour and checked text colour.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cct_text, "Hi")
                .addAttribute(R.attr.cct_bg_color, "#FF0000")
                .addAttribute(R.attr.cct_bg_color_check, "#00FF00")
                .addAttribute(R.attr.cct_text_color, "#0000FF")
                .addAttribute(R.attr.cct_text_color_check, "#FFFF00")
                .build();
        CircleClickText custom = new CircleClickText(activity, attrs);
        assertEquals("Hi", ((TextView) custom.findViewById(R.id.title)).getText().toString());
        assertColours(custom, Color.RED, Color.BLUE);
        custom.setCheck(true);
        assertColours(custom, Color.GREEN, Color.YELLOW);

        // A new checked colour shows only while checked.
        custom.setCheck(false);
        // setCheckedColor replaces only the checked background; the text colours stay blue and
        // yellow.
        custom.setCheckedColor(Color.MAGENTA);
        assertColours(custom, Color.RED, Color.BLUE);
        custom.setCheck(true);
        assertColours(custom, Color.MAGENTA, Color.YELLOW);
    }

    @Test
    public void fullToolbarFromAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleStr, "Title")
                .addAttribute(R.attr.rightBtnstr, "Save")
                .addAttribute(R.attr.showClose, "true")
                .addAttribute(R.attr.startColor, "#FF0000")
                .addAttribute(R.attr.endColor, "#0000FF")
                .build();
        FullToolbarView bar = new FullToolbarView(activity, attrs);
        // The gradient from the attributes is drawn.
        assertFalse(bar.willNotDraw());
        assertEquals("Title", bar.getTitle().getText().toString());
        assertEquals(View.VISIBLE, bar.getRightBtnRoot().getVisibility());
        assertEquals("Save", bar.getRightBtn().getText().toString());
        View close = bar.findViewById(R.id.closeFT);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.VISIBLE, bar.getBack().getVisibility());
        // The back control is hidden with GONE, so its space is freed, unlike IButton's top line.
        bar.setBack(false);
        assertEquals(View.GONE, bar.getBack().getVisibility());
        // Clicking close finishes the activity that hosts the toolbar.
        close.performClick();
        assertTrue(activity.isFinishing());

        // With only a title set, the right button and the close control both stay GONE.
        FullToolbarView plain = new FullToolbarView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.titleStr, "T").build());
        assertEquals(View.GONE, plain.getRightBtnRoot().getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.closeFT).getVisibility());
    }

    @Test
    public void iButtonHidesTopLineKeepingItsSpace() {
        IButton button = new IButton(activity);
        button.showTopLine(false);
        // INVISIBLE rather than GONE, so the line still takes up its height in the layout.
        assertEquals(View.INVISIBLE, button.findViewById(R.id.topLine).getVisibility());
    }
}
