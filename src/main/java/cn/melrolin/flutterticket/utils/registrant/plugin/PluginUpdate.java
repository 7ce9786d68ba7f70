/*
 * Handles the updateUtils method channel from Dart. A downAPK call carries an APK URL in data and
 * a version code in code. The plugin queues that URL with the system DownloadManager into the
 * public Downloads folder as ticket<code>.apk. Before queueing, it asks DownloadManager for
 * running downloads so the same URL is not queued twice. If the target file already exists, a
 * dialog offers to install it or to delete it and download again. Installation uses an ACTION_VIEW
 * intent, with a FileProvider URI on Android N and later.
 */
package cn.melrolin.flutterticket.utils.registrant.plugin;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import cn.melrolin.flutterticket.R;
import cn.melrolin.flutterticket.utils.DialogUtils;
import cn.melrolin.flutterticket.utils.KayoUtils;
import cn.melrolin.flutterticket.utils.SharedUtils;
import cn.melrolin.flutterticket.utils.SysUtil;
import cn.melrolin.flutterticket.utils.ToastUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

/**
 * dart 注册方法 App 更新
 */
public class PluginUpdate extends PluginBase {
    public static MethodChannel.Result flutterResult;
    /**
     * Prefix of the saved APK name: with code "105" the file is ticket105.apk. downAndUpdate and
     * DownFile must build the same name, or the existence check cannot find a finished download.
     */
    public static String updateFileName = "ticket";

    @Override
    public String channelMethod() {
        return "cn.melrolin.flutter_ticket/updateUtils";
    }

    @Override
    public String channelBasicMessage() {
        return null;
    }

    @Override
    public String channelEvent() {
        return null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String url = call.argument("data");
        String verInfoCode = call.argument("code");
        switch (call.method) {
            case "downAPK":
                // The running-download check comes first and returns false for a null URL. The
                // length test then rejects that null, and also any URL of five characters or
                // fewer.
                if (!isDownloading(activity, url)) {
                    if (url != null && url.length() > 5) {
                        downAndUpdate(activity, url, verInfoCode);
                    } else {
                        ToastUtils.showShortThread(R.string.update_hint_down_update_err);
                    }
                } else {
                    ToastUtils.showShortThread(R.string.update_down_this_time);
                }
                // Dart gets an empty success reply at once whatever happened above, so the outcome
                // reaches the user only through toasts and dialogs.
                result.success("");
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Queries DownloadManager for STATUS_RUNNING downloads and compares the first row's URI with
     * url, because the loop returns on its first pass. A null url, a missing service, a null
     * cursor, no running rows or any exception all give false.
     */
    private boolean isDownloading(final Context context, String url) {
        if (url == null) {
            return false;
        }
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null) {
                return false;
            }
            DownloadManager.Query runningQuery = new DownloadManager.Query();
            runningQuery.setFilterByStatus(DownloadManager.STATUS_RUNNING);
            Cursor runningCursor = downloadManager.query(runningQuery);
            if (runningCursor == null) {
                return false;
            }
            while (runningCursor.moveToNext()) {
                String uri = runningCursor.getString(runningCursor.getColumnIndex(DownloadManager.COLUMN_URI));
                // Closed here because the loop leaves on its first row; the close after the loop
                // covers a cursor with no rows.
                runningCursor.close();
                if (!SysUtil.isStrEmpty(uri)) {
                    return SysUtil.equals(uri, url);
                }
                return false;
            }
            runningCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The file name depends only on verInfoCode, so an existing file counts as that version's
     * finished APK. Both dialog buttons check isDownloading again, since a download may have
     * started while the dialog was open.
     */
    public void downAndUpdate(final Context context, final String url, final String verInfoCode) {
        final File dir = getExternalStorageDownload();
        final File file = new File(dir, updateFileName + verInfoCode + ".apk");
        if (file.exists()) {
            DialogUtils.showDialogWithMessage(context, context.getString(R.string.update_install_app), context.getString(R.string.update_install_app_now), context.getString(R.string.update_install_now), context.getString(R.string.update_re_download), new DialogUtils.DialogOKCancelListener() {
                @Override
                public void positive() {
                    if (!isDownloading(context, url)) {
                        installApk(activity, file);
                    } else {
                        ToastUtils.showShort(R.string.update_down_this_time);
                    }
                }

                @Override
                public void negative() {
                    if (!isDownloading(context, url)) {
                        // The old file is removed first so the new download can take the same
                        // name.
                        file.delete();
                        downNewApk(context, url, verInfoCode);
                    } else {
                        ToastUtils.showShort(R.string.update_down_this_time);
                    }
                }
            });
        } else {
            downNewApk(context, url, verInfoCode);
        }
    }

    public static File getExternalStorageDownload() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//直接使用uri访问
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {//以fileProvider共享文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, KayoUtils.getString(R.string.ticketAppId) + ".fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public void downNewApk(final Context context, final String url, final String verInfoCode) {
        // A result of 2 (enqueue gave an id that is neither positive nor -1) shows the generic
        // update error. A result of 99 shows the download-manager error instead.
        int stateResult = DownFile(context, url, "", "", updateFileName, verInfoCode);
        // 0: 已加入下载队列, 99: 下载管理器不可用或拒绝
        if (stateResult != 0 && stateResult != 99) {
            ToastUtils.showShort(R.string.update_hint_down_update_err);
            DialogUtils.showErrorDialog(context, context.getString(R.string.update_hint_down_update_err), "", null);
        }
        if (stateResult == 99) {
            ToastUtils.showShort(R.string.update_error_downmanager_error);
            DialogUtils.showErrorDialog(context, context.getString(R.string.update_error_downmanager_error), "", null);
        }
    }

    /**
     * Builds a request limited to mobile data and Wi-Fi, without roaming and with a visible
     * notification, then queues it. Returns 0 for a positive id, 99 when the service is missing or
     * enqueue throws, and 2 otherwise.
     */
    public int DownFile(Context context, String url, String serverMD5, String serverSHA256, String fileName, String verInfoCode) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(context.getString(R.string.app_name));
        request.setDescription(context.getString(R.string.update_hint_start_down_update));
        request.setAllowedOverRoaming(false);
        String apkName = fileName + verInfoCode + ".apk";
        // The name is stored through SharedUtils before queueing, so it is recorded even if
        // enqueue then fails.
        SharedUtils.saveFileName(apkName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId;
        if (manager != null) {
            try {
                downloadId = manager.enqueue(request);
            } catch (Exception e) {
                downloadId = -1;
                e.printStackTrace();
            }
            if (downloadId == -1) {
                return 99;
            } else if (downloadId > 0) {
                ToastUtils.showShort(R.string.update_down_this_time);
                return 0;
            } else {
                return 2;
            }
        } else {
            return 99;
        }
    }
}
