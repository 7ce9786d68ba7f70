/*
 * Builds AlertDialogs in three ways. showErrorDialog shows a one-button framework dialog.
 * showDialogWithMessage keeps one shared AppCompat builder in builderShowNewApp, so while its
 * dialog is up, later calls only reset that builder's title, message and buttons and show nothing
 * new. showDialog takes each text as a String or an Integer resource id, fills defaults and adapts
 * either listener interface to button handlers.
 */
package cn.melrolin.flutterticket.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cn.melrolin.flutterticket.R;

public class DialogUtils {


    /**
     * Static builder shared by showDialogWithMessage calls. A non-null value means that dialog is
     * still up, and only a button click clears it (or a failure to show it).
     */
    private static AlertDialog.Builder builderShowNewApp;

    /**
     * Uses the framework android.app.AlertDialog rather than the AppCompat one, with a fixed "确定"
     * button; a null dialogOKListener leaves the button to dismiss without a callback.
     */
    public static void showErrorDialog(Context context, String title, String tip, final DialogOKListener dialogOKListener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(tip)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogOKListener != null) {
                            dialogOKListener.positive();
                        }
                    }
                });
        android.app.AlertDialog ad = builder.create();
        ad.show();

    }


    /**
     * ll must be non-null because both click handlers call it; a null negBtn gives a dialog with
     * only the positive button.
     */
    public static void showDialogWithMessage(Context context, String title, String message,
                                             String posBtn, String negBtn, final DialogOKCancelListener ll) {
        // Records whether this call created the builder; only that call shows the dialog and only
        // that call clears the field after a failure.
        boolean neb = false;
        try {
            if (null == builderShowNewApp) {
                neb = true;
                builderShowNewApp = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
                // Not cancelable, so the back key cannot close the dialog and leave
                // builderShowNewApp set with nothing on screen.
                builderShowNewApp.setCancelable(false);
            }

            builderShowNewApp.setTitle(title);
            builderShowNewApp.setMessage(message);
            builderShowNewApp.setPositiveButton(posBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Cleared before the callback so a positive() that opens another dialog
                    // through this method starts with a fresh builder.
                    builderShowNewApp = null;
                    ll.positive();
                }
            });
            if (null != negBtn) {
                builderShowNewApp.setNegativeButton(negBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        builderShowNewApp = null;
                        ll.negative();
                    }
                });
            }
            // When the builder already existed, the call ends here without showing anything.
            if (neb) {
                builderShowNewApp.show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Only the creating call resets the field, so a failure in a later call does not drop
            // the builder of a dialog still on screen.
            if (neb) {
                builderShowNewApp = null;
            }
        }

    }

    /**
     * 显示对话框
     *
     * @param bCancel 是否显示取消按钮
     * @param cancel  是否支持Back关闭
     * @param title   可以是字符串或资源ID
     * @param msg     可以是字符串或资源ID
     * @param yes     可以是字符串或资源ID
     * @param no      可以是字符串或资源ID
     * @param l       监听对象
     */
    public static AlertDialog showDialog(Context context, boolean bCancel, boolean cancel,
                                         Object title, Object msg, Object yes, Object no, Object l) {
        // A null context returns null without a dialog; null texts fall back to the note, loading,
        // ok and cancel string resources.
        if (context == null) {
            return null;
        }
        if (title == null) {
            title = context.getString(R.string.note);
        }
        if (msg == null) {
            msg = context.getString(R.string.loading);
        }
        if (yes == null) {
            yes = context.getString(R.string.ok);
        }
        if (no == null) {
            no = context.getString(R.string.cancel);
        }

        DialogInterface.OnClickListener yesl_temp = null;
        DialogInterface.OnClickListener nol_temp = null;
        // DialogOKCancelListener gets both handlers, DialogOKListener only the positive one, and
        // any other type leaves both null so the buttons just close the dialog.
        if (l != null) {
            if (l instanceof DialogOKCancelListener) {
                final DialogOKCancelListener listenerTemp = (DialogOKCancelListener) l;
                yesl_temp = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listenerTemp.positive();
                    }
                };

                nol_temp = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listenerTemp.negative();
                    }
                };
            } else if (l instanceof DialogOKListener) {
                final DialogOKListener listenerTemp = (DialogOKListener) l;
                yesl_temp = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listenerTemp.positive();
                    }
                };
            }
        }

        AlertDialog.Builder bld;
        bld = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        // An Integer is taken as a string resource id; a value of any other type sets nothing for
        // that part.
        if (title instanceof String) {
            bld.setTitle((String) title);
        } else if (title instanceof Integer) {
            bld.setTitle((int) title);
        }
        if (msg instanceof String) {
            bld.setMessage((String) msg);
        } else if (msg instanceof Integer) {
            bld.setMessage((int) msg);
        }

        if (yes instanceof String) {
            bld.setPositiveButton(((String) yes), yesl_temp);
        } else if (yes instanceof Integer) {
            bld.setPositiveButton((int) yes, yesl_temp);
        }

        // The negative button needs both bCancel and a non-null l; with a DialogOKListener it
        // still appears, e.g. bCancel true gives a cancel button that closes the dialog with no
        // callback.
        if (bCancel && l != null) {
            if (no instanceof String) {
                bld.setNegativeButton((String) no, nol_temp);
            } else if (no instanceof Integer) {
                bld.setNegativeButton((int) no, nol_temp);
            }
        }

        // cancel decides whether the back key can close the dialog.
        bld.setCancelable(cancel);
        try {
            // Any exception from show is printed and null returned, the same result as a null
            // context.
            return bld.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Callback for dialogs with only a confirm button.
     */
    public interface DialogOKListener {
        public void positive();
    }

    /**
     * Callback for dialogs with confirm and cancel buttons; showDialogWithMessage calls negative
     * only when a negative label was given.
     */
    public interface DialogOKCancelListener {
        public void positive();

        public void negative();
    }

}
