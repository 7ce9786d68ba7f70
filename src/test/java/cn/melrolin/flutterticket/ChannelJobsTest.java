/*
 * Robolectric tests that drive the app through the Dart helper. Each test starts MainActivity,
 * invokes a method channel with key/value arguments, and checks the Reply plus what the call left
 * behind: toasts, dialogs, started intents or log lines. Calls that need a permission stay
 * unanswered until Dart.answer plays the user's choice. The geocoder's answers are static, so each
 * test begins with them emptied.
 */
package cn.melrolin.flutterticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.melrolin.flutterticket.bean.PushData;
import cn.melrolin.flutterticket.utils.map.GpsUtil;
import cn.melrolin.flutterticket.utils.registrant.FlutterUtils;
import cn.melrolin.flutterticket.utils.registrant.RegisterUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Flutter -> native channels (dialogs, device info, location, flags, logs, intents, statistics) and native -> Flutter. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetGeocoder() {
        FakeGeocoder.answers = new ArrayList<>();
    }

    @Test
    public void dialogChannelShowsToastsAndProgress() {
        Dart dart = Dart.start();
        // The dialog channel replies with an empty string once it has done the job.
        assertEquals("", dart.call("showDialog", "showErrorToast", "msg", "bad").value);
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
        // Without showLong the toast is short; passing true makes it long.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        dart.call("showDialog", "showErrorToast", "msg", "worse", "showLong", true);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        assertEquals("", dart.call("showDialog", "showDialog", "msg", "wait").value);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("wait", shadowOf((ProgressDialog) progress).getMessage().toString());
        assertEquals("", dart.call("showDialog", "hideDialog").value);
        // hideDialog dismisses the same progress dialog that showDialog opened.
        assertFalse(progress.isShowing());

        // Unknown methods on this channel answer notImplemented, not an error.
        assertEquals("notImplemented", dart.call("showDialog", "nosuch").kind);
    }

    @Test
    public void osVersionEndsWithManifestVersionName() {
        Dart dart = Dart.start();
        // Only the tail from the bar on is checked; the text before it is left open.
        assertTrue(((String) dart.call("sharedUtils", "getOsVersion").value).endsWith("|2.2.0"));
    }

    @Test
    public void locationWithGrantAndFixIsJsonOfPlace() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Gives the location service a last known GPS fix at this point, and gives the geocoder
        // one address there.
        Dart.deviceAt(30.66, 104.07);
        FakeGeocoder.answers = List.of(FakeGeocoder.address(30.66, 104.07, "A road 1"));
        Dart dart = Dart.start();

        // The reply is a JSON string carrying the same point twice, as lat/lng and as
        // latitude/longitude, with the geocoder's line as address.
        JSONObject json = new JSONObject((String) dart.call("sharedUtils", "getLocation").value);
        assertEquals(30.66, json.getDouble("lat"), 1e-9);
        assertEquals(104.07, json.getDouble("lng"), 1e-9);
        assertEquals(30.66, json.getDouble("latitude"), 1e-9);
        assertEquals(104.07, json.getDouble("longitude"), 1e-9);
        assertEquals("A road 1", json.getString("address"));
    }

    @Test
    public void locationIsEmptyWithoutGrantOrWithoutFix() {
        Dart dart = Dart.start();
        // The call is made before the user answers; the denial below is what completes it.
        Dart.Reply refused = dart.call("sharedUtils", "getLocation");
        Dart.answer(false, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("{}", refused.value);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permission is held and GPS is on, but there is no fix and no geocoder answer, so the
        // reply is still empty JSON.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("{}", dart.call("sharedUtils", "getLocation").value);
    }

    @Test
    public void locationServiceOffAsksToOpenItsSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, nothing can produce a fix.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Dart dart = Dart.start();
        // No fix can come, so the 30 s time-out answers.
        assertEquals("{}", dart.call("sharedUtils", "getLocation").value);
        // Besides the empty reply, the app shows a prompt to turn location on.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's work reach the activity before the started intent is read.
        Dart.settle();
        ShadowActivity.IntentForResult settings = shadowOf(dart.activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The settings screen is opened for a result with GpsUtil's request code, so its return
        // comes back under that code.
        assertEquals(GpsUtil.GPS_REQUEST_CODE, settings.requestCode);
    }

    @Test
    public void sharedUtilsFlagsAndCameraRequest() {
        Dart dart = Dart.start();
        assertEquals(false, dart.call("sharedUtils", "isHuaWei").value);
        assertEquals(false, dart.call("sharedUtils", "autoDownAPK").value);
        // The request waits for the user's answer.
        Dart.Reply refused = dart.call("sharedUtils", "requestCamera");
        // A null kind means Dart has no reply yet.
        assertEquals(null, refused.kind);
        Dart.answer(false, Manifest.permission.CAMERA);
        // Denial answers false, and the grant below answers true.
        assertEquals(false, refused.value);
        Dart.Reply granted = dart.call("sharedUtils", "requestCamera");
        Dart.answer(true, Manifest.permission.CAMERA);
        assertEquals(true, granted.value);
    }

    @Test
    public void logAndIntentChannelsReply() {
        Dart dart = Dart.start();
        assertEquals("", dart.call("logUtils", "Log4", "tag", "t", "msg", "m").value);
        // The log channel replies with an empty string even for a method it does not know, unlike
        // the dialog and intent channels.
        assertEquals("", dart.call("logUtils", "nosuch", "tag", "t", "msg", "m").value);

        assertEquals("", dart.call("flutter2NativeIntent", "gotoCarCamera").value);
        assertEquals("", dart.call("flutter2NativeIntent", "gotoWeb", "url", "http://x", "title", "x").value);
        assertEquals("notImplemented", dart.call("flutter2NativeIntent", "nosuch").kind);
    }

    @Test
    public void analyticsReachesStatService() {
        Dart dart = Dart.start();
        Dart.Reply start = dart.call("analytics", "startWork", "appId", "a", "channelId", "c", "enableDebug", true);
        // startWork succeeds with a null value, unlike the empty strings of the other channels.
        assertEquals("success", start.kind);
        assertEquals(null, start.value);
        assertEquals(null, dart.call("analytics", "startPageTracking", "pageName", "p").value);
        assertEquals(null, dart.call("analytics", "stopPageTracking", "pageName", "p").value);
        // This channel answers notImplemented for trackEvent.
        assertEquals("notImplemented", dart.call("analytics", "trackEvent", "eventId", "e").kind);

        List<String> logs = new ArrayList<>();
        // The StatService log lines show which calls and values reached the statistics service;
        // containsAll leaves their order open.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) logs.add(item.msg);
        assertTrue(logs.toString(), logs.containsAll(List.of("appKey a", "channel c", "debug true", "page start p", "page end p")));
    }

    @Test
    public void nativeSendsEventsAndPageIntentsToDart() {
        Dart dart = Dart.start();
        RegisterUtils utils = FlutterUtils.share().registerUtils;
        // A PushData goes out as its JSON, type 2 and data x, while a plain string goes out as it
        // is.
        utils.native2FlutterEvent.sendEvent(new PushData(2, "x"));
        utils.native2FlutterEvent.sendEvent("plain");
        // gotoPage with false sends the route with ";newPage" appended, and with true the bare
        // route; the JSON argument follows after a space.
        utils.native2FlutterIntent.gotoPage("home", "{}", false);
        utils.native2FlutterIntent.gotoPage("home", "{}", true);

        String event = Dart.TICKET + "native2FlutterEvent event ";
        String intent = Dart.TICKET + "native2FlutterIntent invokeMethod ";
        List<String> sent = new ArrayList<>(dart.received);
        // Keeps only this channel traffic, in the order it was sent, and drops everything else
        // Dart received.
        sent.removeIf(line -> !line.startsWith(event) && !line.startsWith(intent));
        assertEquals(List.of(event + "{\"type\":2,\"data\":\"x\"}", event + "plain", intent + "home;newPage {}", intent + "home {}"), sent);
    }
}
