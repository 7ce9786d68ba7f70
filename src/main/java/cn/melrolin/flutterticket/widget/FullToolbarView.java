/*
 * Builds a title bar from an inflated toolbar layout with back, close, title and an optional right
 * button, and can paint a gradient behind them. initView runs from every constructor: it reads
 * attributes, inflates, tints icons and text from the dark flag, and may pad the top by the
 * status-bar height. setBgColor and onDraw share the startColor/endColor fields. Drawing happens
 * only after either setBgColor or the attribute path calls setWillNotDraw(false). Getters expose
 * the inner views so callers can restyle them, and setRightBtnClick reconfigures the right button
 * after construction.
 */
package cn.melrolin.flutterticket.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.melrolin.flutterticket.R;
import cn.melrolin.flutterticket.utils.BaseViewUtils;
import cn.melrolin.flutterticket.utils.DensityUtils;
import cn.melrolin.flutterticket.utils.KayoUtils;
import cn.melrolin.flutterticket.utils.SysUtil;

public class FullToolbarView extends RelativeLayout {

    /**
     * showBack defaults to true and the other three flags to false; XML attributes can override
     * all four.
     */
    private boolean fullBool, showBack = true, showClose, darkBool;

    private String titleStr, rightBtnstr;

    /**
     * onDraw treats white in either field as unset.
     */
    private int startColor = Color.WHITE, endColor = Color.WHITE;

    private RoundLayout back, close;

    private AppCompatTextView title;

    private ImageView backIcon, closeIcon, rightBtnIcon;

    private TextView rightBtn;

    private LinearLayout toolbar, rightBtnRoot;

    private Context context;

    public FullToolbarView(Context context) {
        super(context);
        initView(context, null);
    }

    public FullToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FullToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public FullToolbarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    OnBtnClickListener listener;

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // With both colours left at their white default nothing is drawn. A single white end is
        // replaced by the other colour, which gives a solid fill, so white cannot be one end of a
        // gradient.
        if (Color.WHITE == startColor && Color.WHITE == endColor) return;

        // These lines write back to the fields. With startColor white and endColor red, one draw
        // leaves both red, and later draws stay solid until setBgColor sets new values.
        if (Color.WHITE == startColor) startColor = endColor;

        if (Color.WHITE == endColor) endColor = startColor;

        int measuredWidth = getWidth();

        int measuredHeight = getHeight();

        Paint paint = new Paint();

        // The gradient runs diagonally from the top-left to the bottom-right of the current size,
        // clamped at both ends. The view group draws its children after onDraw, so the rectangle
        // sits behind them.
        LinearGradient shader = new LinearGradient(0, 0, measuredWidth, measuredHeight,
                new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);

        paint.setShader(shader);

        canvas.drawRect(0, 0, measuredWidth, measuredHeight, paint);
    }

    /**
     * Sets both ends and enables drawing, so a bar with no gradient attributes still reaches
     * onDraw. Passing two white colours makes onDraw draw nothing.
     */
    public FullToolbarView setBgColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
        setWillNotDraw(false);
        return this;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    private FullToolbarView initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Without attrs the fields keep their defaults: back shown, close hidden, white tint, no
        // status-bar padding, null title and no right button.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FullToolbarView);
            if (null != typedArray) {

                this.showBack = typedArray.getBoolean(R.styleable.FullToolbarView_showBack, showBack);

                this.showClose = typedArray.getBoolean(R.styleable.FullToolbarView_showClose, showClose);

                this.darkBool = typedArray.getBoolean(R.styleable.FullToolbarView_darkBool, false);

                this.fullBool = typedArray.getBoolean(R.styleable.FullToolbarView_fullBool, false);

                this.titleStr = typedArray.getString(R.styleable.FullToolbarView_titleStr);

                this.rightBtnstr = typedArray.getString(R.styleable.FullToolbarView_rightBtnstr);

                this.startColor = typedArray.getColor(R.styleable.FullToolbarView_startColor, startColor);

                this.endColor = typedArray.getColor(R.styleable.FullToolbarView_endColor, endColor);

                // As in setBgColor: a RelativeLayout skips onDraw unless told otherwise.
                setWillNotDraw(false);

                typedArray.recycle();
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.widget_full_toolbar, this, true);
        toolbar = view.findViewById(R.id.toolbarFT);
        back = view.findViewById(R.id.backFT);
        close = view.findViewById(R.id.closeFT);
        title = view.findViewById(R.id.titleFT);
        backIcon = view.findViewById(R.id.backIconFT);
        closeIcon = view.findViewById(R.id.closeIconFT);

        rightBtn = view.findViewById(R.id.rightFT);
        rightBtnRoot = view.findViewById(R.id.rightFTRoot);
        rightBtnIcon = view.findViewById(R.id.rightFTIcon);

        rightBtnIcon.setVisibility(View.GONE);


        // The right button and its container appear only when the XML text is non-empty; the icon
        // always starts hidden.
        boolean rightEmpty = SysUtil.isStrEmpty(rightBtnstr);

        rightBtnRoot.setVisibility(rightEmpty ? GONE : VISIBLE);

        rightBtn.setVisibility(rightEmpty ? GONE : VISIBLE);

        rightBtn.setText(rightBtnstr);

        // darkBool picks one tint for both icons, the title and the right text: the black colour
        // resource when true, white otherwise.
        int colorFigure = KayoUtils.getColor(darkBool ? R.color.black : R.color.white);

        backIcon.setImageTintList(ColorStateList.valueOf(colorFigure));
        closeIcon.setImageTintList(ColorStateList.valueOf(colorFigure));

        rightBtn.setTextColor(colorFigure);
        title.setTextColor(colorFigure);
        title.setText(titleStr);

        close.setVisibility(showClose ? VISIBLE : GONE);
        back.setVisibility(showBack ? VISIBLE : GONE);

        // With fullBool set, the toolbar is padded down by the status-bar height, unless the
        // hosting context's simple class name matches one of the three names below.
        if (fullBool) {
            String currentFragmentName = context.getClass().getSimpleName();
            if (!currentFragmentName.equals("WjTPMainActivity")
                    && !currentFragmentName.equals("WjSIMainActivity")
                    && !currentFragmentName.equals("WjDriverMainActivity")) {
                toolbar.setPadding(0,
                        BaseViewUtils.getStatusBarHeight(context),
                        0,
                        0);
            }
        }

        // Both buttons finish the hosting activity. Back goes through goFragmentHome, while close
        // checks the context type first and does nothing for a non-Activity.
        back.setOnClickListener(v -> goFragmentHome((Activity) context));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        return this;
    }


    public RoundLayout getBack() {
        return back;
    }

    /**
     * Only the back view's visibility changes here; the stored showBack is not read again after
     * initView.
     */
    public void setBack(boolean showBack) {
        this.showBack = showBack;
        back.setVisibility(showBack ? VISIBLE : GONE);
        invalidate();
    }

    public LinearLayout getRightBtnRoot() {
        return rightBtnRoot;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public ImageView getRightBtnIcon() {
        return rightBtnIcon;
    }

    /**
     * Each argument is in dp and is converted to pixels for the icon's padding.
     */
    public void setRightIconPadding(int left, int top, int right, int bottom) {
        getRightBtnIcon().setPadding(DensityUtils.dp2px(context, left),
                DensityUtils.dp2px(context, top),
                DensityUtils.dp2px(context, right),
                DensityUtils.dp2px(context, bottom));
    }

    /**
     * Shows the right container and replaces its click listener. An icon of 0 or -1 keeps the
     * current image; any other value sets it and clears the background, and ifShowIcon alone
     * decides whether the icon shows. A color of 0 or -1 (opaque white as a colour int) keeps the
     * current text colour. Empty text hides the text view, but the container and its listener stay
     * active.
     */
    public void setRightBtnClick(boolean ifShowIcon, int icon, String text, int color,
                                 OnClickListener listener
    ) {

        rightBtnRoot.setVisibility(View.VISIBLE);

        if (null != rightBtnIcon) {
            if (0 != icon && -1 != icon) {
                rightBtnIcon.setImageResource(icon);
                rightBtnIcon.setBackground(null);
            }
            rightBtnIcon.setVisibility(ifShowIcon ? View.VISIBLE : View.GONE);
        }

        if (!SysUtil.isStrEmpty(text)) {
            this.rightBtn.setText(text);
        }

        if (0 != color && -1 != color) {
            this.rightBtn.setTextColor(color);
        }

        this.rightBtn.setVisibility(SysUtil.isStrEmpty(text) ? View.GONE : View.VISIBLE);

        this.rightBtnRoot.setOnClickListener(listener);

    }

    /**
     * Finishes the given activity; the back button's click handler calls it.
     */
    public void goFragmentHome(Activity activity) {
        activity.finish();
    }


    public interface OnBtnClickListener {
        void onBtnClick();
    }

}
