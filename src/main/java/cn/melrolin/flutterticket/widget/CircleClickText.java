/*
 * Builds a toggle label: init inflates a rounded container holding a text view, reads optional XML
 * attributes over hard-coded defaults, then applies the text, size, radius and the unchecked
 * colours. The check flag picks which of two background and text colour pairs is shown. setCheck
 * repaints both parts, while the colour setters store a new value and repaint only the background.
 * The setters return this, so calls can be chained after construction.
 */
package cn.melrolin.flutterticket.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.melrolin.flutterticket.BaseApplication;
import cn.melrolin.flutterticket.R;
import cn.melrolin.flutterticket.utils.DensityUtils;

public class CircleClickText extends RoundLayout {


    private Context context;

    private boolean check = false;

    private String msg;

    private int bgColor;

    private int bgColorCheck;

    private int textColor;

    private int textColorCheck;


    /**
     * The default radius and text size are worked out in pixels from the application context,
     * before any constructor runs. XML values, read as dimension pixel sizes, replace them.
     */
    private int radius = DensityUtils.dp2px(BaseApplication.Companion.getContext(), 10.0F);

    private int textSize = DensityUtils.dp2px(BaseApplication.Companion.getContext(), 14.0F);

    private AppCompatTextView titleView;

    private RoundLayout rootView;


    public CircleClickText(Context context) {
        super(context);
        init(context, null);
    }

    public CircleClickText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        this.bgColor = Color.parseColor("#EEEEEE");
        this.bgColorCheck = Color.parseColor("#1E6FF4");

        this.textColor = Color.parseColor("#191D2D");
        this.textColorCheck = Color.parseColor("#FFFFFF");

        // Inflates the layout into this view. rootView and titleView are null until the lookups
        // below, and every setter depends on them.
        View view = LayoutInflater.from(context).inflate(R.layout.wj_widget_circle_click_text, this, true);
        rootView = view.findViewById(R.id.rootView);
        titleView = view.findViewById(R.id.title);

        // Each getter falls back to the value already held, so a missing attribute keeps its
        // default. msg has no fallback and stays null when cct_text is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleClickText);
        if (typedArray != null) {
            bgColor = typedArray.getColor(R.styleable.CircleClickText_cct_bg_color, bgColor);
            bgColorCheck = typedArray.getColor(R.styleable.CircleClickText_cct_bg_color_check, bgColorCheck);

            msg = typedArray.getString(R.styleable.CircleClickText_cct_text);

            textColor = typedArray.getColor(R.styleable.CircleClickText_cct_text_color, textColor);
            textColorCheck = typedArray.getColor(R.styleable.CircleClickText_cct_text_color_check, textColorCheck);

            radius =
                    typedArray.getDimensionPixelSize(R.styleable.CircleClickText_cct_radius, radius);

            textSize =
                    typedArray.getDimensionPixelSize(R.styleable.CircleClickText_cct_text_size, textSize);

            typedArray.recycle();
        }

        titleView.setText(msg);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Paints the unchecked state, since check starts false; this is where colours read from
        // XML first take effect.
        setCheck(check);

        rootView.setRoundLayoutRadius(radius);

    }

    public CircleClickText setText(String text) {
        this.titleView.setText(text);
        return this;
    }

    /**
     * The text view gets the value in scale-independent units, through the one-argument TextView
     * setter. The stored textSize is the dp-to-px conversion, which nothing reads after init.
     */
    public CircleClickText setTextSize(int value) {
        this.titleView.setTextSize((float) value);
        this.textSize = DensityUtils.dp2px(context, (float) value);
        return this;
    }

    public CircleClickText setTextColor(int color) {
        this.titleView.setTextColor(color);
        return this;
    }

    /**
     * Only the stored unchecked colour changes. While checked, the background keeps the checked
     * colour until setCheck(false) repaints it with the new one.
     */
    public CircleClickText setBgColor(int color) {
        this.rootView.setBackgroundColor(check ? bgColorCheck : color);
        this.bgColor = color;
        return this;
    }

    /**
     * Mirrors setBgColor: the new colour shows at once only while the view is checked.
     */
    public CircleClickText setCheckedColor(int color) {
        this.rootView.setBackgroundColor(check ? color : bgColor);
        this.bgColorCheck = color;
        return this;
    }

    /**
     * The only place the text colour is chosen from its pair. A colour set through setTextColor is
     * overwritten by the next setCheck call.
     */
    public void setCheck(boolean check) {

        this.check = check;

        this.rootView.setBackgroundColor(check ? bgColorCheck : bgColor);

        this.titleView.setTextColor(check ? textColorCheck : textColor);
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Treats the argument as dp and converts it, so 10 becomes 10 dp in pixels. The XML radius is
     * read already in pixels.
     */
    public CircleClickText setRadius(int radius) {
        this.radius = radius;
        this.rootView.setRoundLayoutRadius(DensityUtils.dp2px(context, radius));
        return this;
    }


}
