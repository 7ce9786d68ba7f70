// Small working replacement of the MNProgressDialog library: one progress dialog at a time, and toasts.
package com.maning.mndialoglibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class MProgressDialog {
    private static ProgressDialog dialog;

    /** Shows a progress dialog with the message, replacing one already shown. */
    public static void showProgress(Context context, String msg) {
        dismissProgress();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Closes the progress dialog; nothing happens when none is shown. */
    public static void dismissProgress() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    public static void showToastShortOk(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShortNok(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShortInfo(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLongOk(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastLongNok(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastLongInfo(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
