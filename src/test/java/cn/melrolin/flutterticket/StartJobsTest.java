/*
 * Robolectric tests of app start-up as seen through the Dart harness: Dart.start() starts the app
 * and exposes the activity, the executor's channels and a received list of messages sent toward
 * Dart. The first test checks what start-up sends, posts and registers. The other three drive the
 * network-state permission request by calling onRequestPermissionsResult directly, then check
 * whether the failure dialog appears and whether the activity finishes. Dart.settle() is called
 * after each step whose effects come later, before anything is asserted.
 */
package cn.melrolin.flutterticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** App start, and the start-up permission flow. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The one permission these tests see the start-up flow ask for; refusing it leads to the error
     * dialog.
     */
    private static final String NETWORK = Manifest.permission.ACCESS_NETWORK_STATE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSendsDeviceIdPostsKeepAliveAndRegistersPlugins() {
        Dart dart = Dart.start();

        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // The device id goes out as a JSON push message of type 0 on the ticket channel; the
        // failure text prints everything received, so a mismatch shows what was sent instead.
        assertTrue(dart.received.toString(), dart.received.contains(
                Dart.TICKET + "push message {\"type\":0,\"data\":\"" + deviceId + "\"}"));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The keep-alive notification: start posts exactly one, and its title must be the app name
        // string.
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The BLE plugin comes from GeneratedPluginRegistrant, the app's own from RegisterUtils.
        assertEquals("success", dart.call(Dart.PRINTER, "isBleConnected").kind);
        assertEquals("success", dart.call("logUtils", "Log0").kind);
        // Event channels take no method call, so they are checked on the executor's list of
        // registered event channels.
        assertTrue(dart.executor.getEventChannels().contains("com.sellatra.plugin/bleEvent"));
        assertTrue(dart.executor.getEventChannels().contains(Dart.TICKET + "native2FlutterEvent"));
    }

    @Test
    public void refusedNetworkStateShowsErrorDialogWhoseOkClosesTheApp() {
        Dart dart = Dart.start();
        // The request made during start; its requestCode is reused below so the answer reaches the
        // flow's own handler.
        ShadowActivity.PermissionsRequest request = shadowOf(dart.activity).getLastRequestedPermission();
        assertEquals(NETWORK, request.requestedPermissions[0]);

        // The refusal is delivered by calling the activity's callback directly, as the system
        // would after the user says no.
        dart.activity.onRequestPermissionsResult(request.requestCode, new String[]{NETWORK}, new int[]{PackageManager.PERMISSION_DENIED});
        Dart.settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String what = app.getString(R.string.msg_permission_network_state);
        // Title and message both format the same permission label into their templates, so a wrong
        // label shows in both.
        assertEquals(app.getString(R.string.msg_permission_get_fail_title, what), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.msg_permission_get_fail_msg, what), shadowOf(dialog).getMessage().toString());
        // The app stays open while the dialog is up; only the positive click finishes it.
        assertFalse(dart.activity.isFinishing());
        // The button text is a literal, not a resource, so it is compared as written.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dart.settle();
        assertTrue(dart.activity.isFinishing());
    }

    @Test
    public void grantedNetworkStateGoesOnWithoutDialog() {
        // Granted before start: nothing is asked.
        shadowOf(app).grantPermissions(NETWORK);
        Dart dart = Dart.start();
        // With the permission already held, no request is made, so the last requested permission
        // stays null.
        assertNull(shadowOf(dart.activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(dart.activity.isFinishing());
    }

    @Test
    public void answerForOtherCodeIsIgnoredAndGrantedAnswerMovesOn() {
        Dart dart = Dart.start();
        int code = shadowOf(dart.activity).getLastRequestedPermission().requestCode;
        String[] asked = {NETWORK};

        // An answer carrying another request code must be dropped; if it were handled, this denial
        // would raise the dialog that is checked absent below.
        dart.activity.onRequestPermissionsResult(code + 1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        dart.activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Dart.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The flow has moved past its only permission, so a late refusal changes nothing.
        dart.activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Dart.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(dart.activity.isFinishing());
    }
}
