/*
 * Shows progress dialogs and toasts for Flutter through MProgressDialog, driven from the
 * showDialog method channel. Every call reads msg and showLong and then branches on the method
 * name. showDialog opens a progress dialog and hideDialog closes it, while the success, error and
 * info toast methods choose a long or short variant. Every recognized method replies with an empty
 * string, even when nothing was shown.
 */
package cn.melrolin.flutterticket.utils.registrant.plugin;

import com.maning.mndialoglibrary.MProgressDialog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * @Description Message统一提示Dialog
 */
public class PluginDialog extends PluginBase {

    /**
     * Each value must match call.method exactly, because dispatch uses equals.
     */
    public static final String showSuccessToast = "showSuccessToast";
    public static final String showSuccessToastLong = "showSuccessToastLong";
    public static final String showErrorToast = "showErrorToast";
    public static final String showErrorToastLong = "showErrorToastLong";
    public static final String showInfoToast = "showInfoToast";
    public static final String showInfoToastLong = "showInfoToastLong";
    public static final String showDialog = "showDialog";
    public static final String hideDialog = "hideDialog";

    @Override
    public String channelMethod() {
        return "cn.melrolin.flutter_ticket/showDialog";
    }

    @Override
    public String channelEvent() {
        return null;
    }

    @Override
    public String channelBasicMessage() {
        return null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Read as Object and checked with instanceof below, so a missing or wrongly typed argument
        // is skipped instead of throwing.
        Object msg = call.argument("msg");
        Object showLong = call.argument("showLong");
        if (call.method.equals(showDialog)) {
            // Without a String msg no dialog opens, but success is still sent.
            if (msg instanceof String)
                MProgressDialog.showProgress(activity, (String) msg);
            result.success("");
        } else if (call.method.equals(hideDialog)) {
            MProgressDialog.dismissProgress();
            result.success("");
        } else if (call.method.equals(showSuccessToast)) {
            // Defaults to false; only a real Boolean true selects the long toast, so showLong sent
            // as the string "true" still gives a short one.
            boolean isLongDuration = false;
            if (showLong instanceof Boolean)
                isLongDuration = (boolean) showLong;
            if (msg instanceof String) {
                if (isLongDuration)
                    MProgressDialog.showToastLongOk(activity, (String) msg);
                else
                    MProgressDialog.showToastShortOk(activity, (String) msg);
            }
            result.success("");
        } else if (call.method.equals(showErrorToast)) {
            // Uses the same long/short choice as the success branch, with the Nok variants.
            boolean isLongDuration = false;
            if (showLong instanceof Boolean)
                isLongDuration = (boolean) showLong;
            if (msg instanceof String) {
                if (isLongDuration)
                    MProgressDialog.showToastLongNok(activity, (String) msg);
                else
                    MProgressDialog.showToastShortNok(activity, (String) msg);
            }
            result.success("");
        } else if (call.method.equals(showInfoToast)) {
            boolean isLongDuration = false;
            if (showLong instanceof Boolean)
                isLongDuration = (boolean) showLong;
            if (msg instanceof String) {
                if (isLongDuration)
                    MProgressDialog.showToastLongInfo(activity, (String) msg);
                else
                    MProgressDialog.showToastShortInfo(activity, (String) msg);
            }
            result.success("");
        } else {
            // Any other name, including the ...Long method names, replies notImplemented.
            result.notImplemented();
        }
    }
}
