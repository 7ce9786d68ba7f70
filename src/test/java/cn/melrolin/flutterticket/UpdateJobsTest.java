/*
 * Tests of the update plugin's APK download as Dart calls it on the "updateUtils" channel. downAPK
 * either enqueues a DownloadManager request to a file named from the version code, refuses a
 * too-short url with a toast, or, when that file already exists, shows a dialog offering install
 * or download again. A DOWNLOAD_COMPLETE broadcast then starts an install intent for the file name
 * saved in SharedUtils. Each test starts from setUp, which holds the start-up permissions, clears
 * a static dialog builder, starts the app and takes the shadow of the download manager.
 */
package cn.melrolin.flutterticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.melrolin.flutterticket.utils.DialogUtils;
import cn.melrolin.flutterticket.utils.SharedUtils;
import cn.melrolin.flutterticket.utils.registrant.plugin.PluginUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** APK download through DownloadManager, and install on DOWNLOAD_COMPLETE. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    /**
     * Long enough to pass downAPK's length check; the first enqueued request is for this url.
     */
    private static final String URL = "http://localhost:8080/app.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private Dart dart;
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() {
        // Must run before Dart.start() so that it applies to the start-up flow.
        Dart.holdStartPermissions();
        // A static field survives from one test to the next in the same JVM, so the install dialog
        // builder is cleared before each start.
        ReflectionHelpers.setStaticField(DialogUtils.class, "builderShowNewApp", null);
        dart = Dart.start();
        downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void downApkEnqueuesOnceAndRejectsShortUrl() {
        // Arguments are name/value pairs; code 59 gives the file name ticket59.apk, used both as
        // the destination and as the saved file name.
        Dart.Reply reply = dart.call("updateUtils", "downAPK", "data", URL, "code", "59");
        // In every case here downAPK replies with an empty string; its outcome shows only as
        // toasts, requests and dialogs.
        assertEquals("", reply.value);
        assertEquals(1, downloads.getRequestCount());
        // The first request has id 1, the same id the completion broadcast in the last test
        // carries.
        assertTrue(shadowOf(downloads.getRequest(1)).getDestination().getPath().endsWith("/ticket59.apk"));
        assertEquals("ticket59.apk", SharedUtils.getFileName());
        assertEquals(app.getString(R.string.update_down_this_time), ShadowToast.getTextOfLatestToast());

        // The same url while it is listed: the toast again, no second request.
        int toasts = ShadowToast.shownToastCount();
        assertEquals("", dart.call("updateUtils", "downAPK", "data", URL, "code", "59").value);
        // Exactly one more toast, with the same text, and still only one request.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.update_down_this_time), ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());

        // A url of 5 chars: the error toast, nothing enqueued.
        assertEquals("", dart.call("updateUtils", "downAPK", "data", "http:", "code", "60").value);
        assertEquals(app.getString(R.string.update_hint_down_update_err), ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void apkAlreadyDownloadedAsksInstallOrDownloadAgain() throws Exception {
        // Creating ticket59.apk first makes downAPK for code 59 find an existing download and ask
        // instead of enqueueing.
        File apk = new File(PluginUpdate.getExternalStorageDownload(), "ticket59.apk");
        assertTrue(apk.createNewFile());
        dart.call("updateUtils", "downAPK", "data", URL, "code", "59");
        assertEquals(0, downloads.getRequestCount());
        // The androidx AlertDialog is read through its own title and message view ids.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.update_install_app), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(R.string.update_install_app_now), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(app.getString(R.string.update_install_now), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.update_re_download), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Download again: the old file goes and a new request is enqueued.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative click deletes the old file and then enqueues a fresh request.
        Dart.settle();
        assertFalse(apk.exists());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void downloadCompleteInstallsSavedApkThroughFileProvider() throws Exception {
        // An unrelated APK in the download folder; with no saved file name the receiver must not
        // install anything.
        assertTrue(new File(PluginUpdate.getExternalStorageDownload(), "other.apk").createNewFile());
        // No saved file name: nothing starts.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Dart.settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        dart.call("updateUtils", "downAPK", "data", URL, "code", "59");
        // The destination file is created here so the completed download has a file on disk.
        assertTrue(new File(shadowOf(downloads.getRequest(1)).getDestination().getPath()).createNewFile());
        // Download id 1 matches the request enqueued just above.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        Dart.settle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data is a content URI from the app's FileProvider authority under a path named
        // download, not a file path; the read grant flag lets the installer open it.
        assertEquals("content://cn.melrolin.flutterticket.fileprovider/download/ticket59.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
