/*
 * A LinearLayout that fills the dialog_navi layout with one tappable IButton row per choice and
 * shows it in a bottom sheet. Callers chain addView for each option and then call show(). Tapping
 * a row runs its callback and closes the sheet.
 */
package cn.melrolin.flutterticket.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.melrolin.flutterticket.R;
import cn.melrolin.flutterticket.widget.IButton;

import com.sellatra.androidlib.dialog.common.IBottomSheetDialog;

public class NaviDialog extends LinearLayout {
    private Context context;
    /**
     * Starts true so the first row gets no top divider; every later row shows one.
     */
    boolean firstAdd = true;
    private LinearLayout rootView;
    private View root;

    public NaviDialog(Context context) {
        super(context);
        initView(context);
    }

    public NaviDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NaviDialog(Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NaviDialog(Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Because attachToRoot is true, inflate returns this layout itself, so root is the whole
        // view that show() puts into the sheet.
        root = LayoutInflater.from(context).inflate(R.layout.dialog_navi, this, true);
        rootView = root.findViewById(R.id.rootView);
        firstAdd = true;

    }

    /**
     * Assigned only in show(), and the row click handler dismisses it, so show() has to run before
     * a row is tapped.
     */
    IBottomSheetDialog sheetDialog;

    public NaviDialog addView(String str, NaviUtils.NaviResult naviResult) {
        IButton view = new IButton(context);
        // Each row is the window width minus 50 dp wide and 50 dp tall.
        view.setLayoutParams(new LayoutParams(
                SysUtil.getWindowWith(context) - DensityUtils.dp2px(context, 50),
                DensityUtils.dp2px(context, 50)
        ));
        view.getBtnText().setText(str);
        rootView.addView(view);
        view.showTopLine(!firstAdd);
        view.setOnClickListener(v -> {
            // A row added with a null callback does nothing when tapped, and the sheet stays open.
            if (naviResult != null) {
                naviResult.onClick();
                sheetDialog.dismiss();
            }
        });

        firstAdd = false;
        return this;
    }

    public NaviDialog show() {
        // The sheet is built once and reused, so later show() calls reopen the same dialog with
        // the rows already added.
        if (sheetDialog == null) {
            sheetDialog = new IBottomSheetDialog(context);
            sheetDialog.setContentView(root);
            if (sheetDialog.getWindow() != null) {
                // Clearing the bottom sheet container's background lets the inflated layout's own
                // background show through.
                sheetDialog.getWindow().findViewById(R.id.design_bottom_sheet)
                        .setBackgroundResource(android.R.color.transparent);
            }
        }
        sheetDialog.show();
        return this;
    }
}
