/*
 * Inflates a button layout into itself and exposes its text view plus top and bottom divider
 * lines. Each constructor calls initView, so the children exist before any method runs; attributes
 * go to the parent and are not read here.
 */
package cn.melrolin.flutterticket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrolin.flutterticket.R;

public class IButton extends RelativeLayout {

    private TextView btnText;

    private View bottomLine, topLine;

    private Context context;

    public IButton(Context context) {
        super(context);
        initView(context);
    }

    public IButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_ibutton, this, true);
        btnText = view.findViewById(R.id.btnText);
        bottomLine = view.findViewById(R.id.bottomLine);
        topLine = view.findViewById(R.id.topLine);
    }

    public TextView getBtnText() {
        return btnText;
    }

    /**
     * A hidden line is made INVISIBLE rather than GONE, so it keeps its space in the layout;
     * showBottomLine below behaves the same way.
     */
    public void showTopLine(boolean showBool) {
        topLine.setVisibility(showBool ? VISIBLE : INVISIBLE);
    }

    public void showBottomLine(boolean showBool) {
        bottomLine.setVisibility(showBool ? VISIBLE : INVISIBLE);
    }

}
