/*
 * RelativeLayout clipped to a rounded rectangle by a view outline. The provider reads radius each
 * time the outline is built, so setRoundLayoutRadius stores the value and then invalidateOutline
 * makes the view build it again.
 */
package cn.melrolin.flutterticket.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that clips itself and its children to rounded corners. The radius is in pixels
 * and starts at 0.
 */
public class RoundLayout extends RelativeLayout {

    private float radius = 0;

    public RoundLayout(Context context) {
        super(context);
        init();
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the current size, so the rounded rectangle follows layout changes; a radius
                // of 0 gives square corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRoundLayoutRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
