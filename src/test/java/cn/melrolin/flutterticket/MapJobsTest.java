/*
 * Robolectric tests of the map jobs: showing a point, picking one on WxLocationActivity and its
 * search screen, and offering installed navigation apps. NaviUtils.b2a is checked against the
 * BD-09 to GCJ-02 formula written out in gcj. Activities the app starts are only recorded, so each
 * test launches the recorded Intent itself and drives it. Map calls are read back from the
 * "BaiduMap" log lines, and setUp grants the start permissions so no permission request gets in
 * the way.
 */
package cn.melrolin.flutterticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrolin.flutterticket.utils.NaviUtils;
import cn.melrolin.flutterticket.utils.wx.WxLocationActivity;
import cn.melrolin.flutterticket.utils.wx.WxSearchPositionActivity;
import cn.melrolin.flutterticket.widget.IButton;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Show a place, pick a place, navigate; and NaviUtils.b2a. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private static final String POINT = "{\"lat\":30.66,\"lng\":104.07,\"address\":\"A road 1\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FakeGeocoder.answers = new ArrayList<>();
        Dart.holdStartPermissions();
    }

    /** The published BD-09 -> GCJ-02 conversion, written out here. */
    private static double[] gcj(double bdLat, double bdLng) {
        // Shifts the point by fixed offsets, nudges its radius and angle by small sine and cosine
        // terms, and turns them back into latitude and longitude. For 30.66, 104.07 the shift
        // alone gives about 30.654, 104.0635, which the b2a test checks to within 0.001.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bdLng - 0.0065, y = bdLat - 0.006;
        double z = Math.hypot(x, y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // Index 0 is latitude and index 1 is longitude, the order the tests compare.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    private Intent nextStarted() {
        // Each call takes the next started Intent off the queue and gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private List<String> mapLogSince(int from) {
        List<String> out = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BaiduMap");
        // Starts at from, so a test sees only map lines written after it took the count.
        for (int i = from; i < logs.size(); i++) out.add(logs.get(i).msg);
        return out;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view and fires the item click the ListView would fire on a tap; the
        // view is returned so its text can be read.
        View v = list.getAdapter().getView(position, null, list);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        return v;
    }

    @Test
    public void showLocationOpensMapCentredOnPointWithOneMarker() {
        Dart dart = Dart.start();
        // Nothing is started at launch, so the next Intent below is the one showLocation started.
        assertNull(nextStarted());
        assertEquals("", dart.call("sharedUtils", "showLocation", "data", POINT).value);
        Intent started = nextStarted();
        assertEquals(ShowLocationActivity.class.getName(), started.getComponent().getClassName());

        // Starts the screen from the Intent the app fired, extras included.
        ActivityController<ShowLocationActivity> screen = Robolectric.buildActivity(ShowLocationActivity.class, started).setup();
        Dart.settle();
        assertEquals("A road 1", ((TextView) screen.get().findViewById(R.id.tvName)).getText().toString());
        assertEquals("A road 1", ((TextView) screen.get().findViewById(R.id.tvAddress)).getText().toString());
        List<String> map = mapLogSince(0);
        assertTrue(map.toString(), map.contains("marker at 30.66,104.07"));
        assertTrue(map.toString(), map.stream().anyMatch(m -> m.startsWith("centre 30.66,104.07 ")));
        // Exactly one marker, at the given point.
        assertEquals(map.toString(), 1, map.stream().filter(m -> m.startsWith("marker at")).count());
        screen.pause().stop().destroy();

        // Without data: still "", and nothing opens.
        assertEquals("", dart.call("sharedUtils", "showLocation").value);
        assertNull(nextStarted());
    }

    @Test
    public void getMapLocationRepliesChosenPlace() throws Exception {
        Dart.deviceAt(30.66, 104.07);
        FakeGeocoder.answers = List.of(FakeGeocoder.address(30.66, 104.07, "A road 1"), FakeGeocoder.address(30.67, 104.08, "Near 2"));
        Dart dart = Dart.start();

        Dart.Reply reply = dart.call("sharedUtils", "getMapLocation");
        // No reply while the picker is open; it comes when the screen sends or closes.
        assertNull(reply.kind);
        ActivityController<WxLocationActivity> screen = Robolectric.buildActivity(WxLocationActivity.class, nextStarted()).setup();
        Dart.settle();
        ListView list = screen.get().findViewById(R.id.lv_location_position);
        // One row for each geocoder answer around the device's fix.
        assertEquals(2, list.getAdapter().getCount());
        // Tapping the first row selects it, so sending returns that place.
        assertEquals("A road 1", ((TextView) row(list, 0).findViewById(R.id.tv_location_name)).getText().toString());
        Dart.settle();
        screen.get().findViewById(R.id.tv_send).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // By now the reply holds the chosen place as JSON with lat, lng and address.
        JSONObject json = new JSONObject((String) reply.value);
        assertEquals(30.66, json.getDouble("lat"), 1e-9);
        assertEquals(104.07, json.getDouble("lng"), 1e-9);
        assertEquals("A road 1", json.getString("address"));
    }

    @Test
    public void emptySendToastsSearchMovesMapBackRepliesNull() {
        Dart dart = Dart.start();
        Dart.Reply reply = dart.call("sharedUtils", "getMapLocation");
        ActivityController<WxLocationActivity> screen = Robolectric.buildActivity(WxLocationActivity.class, nextStarted()).setup();
        Dart.settle();
        // No fix and no geocoder answers leave the list empty.
        assertEquals(0, ((ListView) screen.get().findViewById(R.id.lv_location_position)).getAdapter().getCount());
        screen.get().findViewById(R.id.tv_send).performClick();
        assertEquals("请选取位置", ShadowToast.getTextOfLatestToast());
        // With nothing chosen, send only shows a toast and the screen stays open.
        assertFalse(screen.get().isFinishing());

        screen.get().findViewById(R.id.fl_search).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The search screen is opened for a result with this code, the same code onActivityResult
        // is called with below.
        assertEquals(291, forResult.requestCode);
        assertEquals(WxSearchPositionActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The search results follow the geocoder answers set here.
        FakeGeocoder.answers = List.of(FakeGeocoder.address(31.23, 121.47, "Bund 1"));
        ActivityController<WxSearchPositionActivity> search = Robolectric.buildActivity(WxSearchPositionActivity.class, forResult.intent).setup();
        EditText field = search.get().findViewById(R.id.et_search);
        field.setText("Bund");
        // Fires the keyboard's search action, the path the search screen listens on.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Dart.settle();
        ListView results = search.get().findViewById(R.id.lv_search_position);
        assertEquals(1, results.getAdapter().getCount());
        row(results, 0);
        assertTrue(search.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search.get()).getResultCode());
        Intent data = shadowOf(search.get()).getResultIntent();
        // The tapped result's position comes back as a LatLng extra.
        assertEquals(31.23, ((LatLng) data.getParcelableExtra("LatLng")).latitude, 1e-9);
        search.pause().stop().destroy();

        // Takes the log count so that only map calls made after the results are checked.
        int logs = ShadowLog.getLogsForTag("BaiduMap").size();
        shadowOf(screen.get()).callOnActivityResult(291, Activity.RESULT_CANCELED, null);
        // A cancelled search moves nothing on the map.
        assertTrue(mapLogSince(logs).isEmpty());
        shadowOf(screen.get()).callOnActivityResult(291, Activity.RESULT_OK, data);
        Dart.settle();
        // An OK result with the LatLng first recentres the map on the searched point.
        assertTrue(mapLogSince(logs).toString(), mapLogSince(logs).get(0).startsWith("centre 31.23,121.47 "));

        // Closed by fl_back, nothing sent: null.
        assertNull(reply.kind);
        screen.get().findViewById(R.id.fl_back).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals("success", reply.kind);
        assertNull(reply.value);
    }

    @Test
    public void gotoNaviOffersInstalledAppsAndStartsAMapWithGcjPoint() {
        // Installs three navigation apps so the sheet has a row for each.
        for (String pkg : new String[]{"com.autonavi.minimap", "com.tencent.map", "com.google.android.apps.maps"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Dart dart = Dart.start();
        assertEquals("", dart.call("sharedUtils", "gotoNavi", "data", POINT).value);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        List<TextView> rows = new ArrayList<>();
        collectRows(sheet.getWindow().getDecorView(), rows);
        // Rows appear in this order, one for each installed app.
        assertEquals("[高德地图, 腾讯地图, 谷歌地图]", rows.stream().map(TextView::getText).collect(Collectors.toList()).toString());

        // The first row starts an androidamap navi URI.
        tap(rows.get(0));
        Intent navi = nextStarted();
        assertEquals(Intent.ACTION_VIEW, navi.getAction());
        Uri uri = navi.getData();
        assertTrue(uri.toString(), uri.toString().startsWith("androidamap://navi?"));
        // The URI carries the point converted from BD-09 to GCJ-02, not the raw coordinates.
        double[] expected = gcj(30.66, 104.07);
        assertEquals(expected[0], Double.parseDouble(uri.getQueryParameter("lat")), 1e-9);
        assertEquals(expected[1], Double.parseDouble(uri.getQueryParameter("lon")), 1e-9);
        // Choosing a row closes the sheet.
        assertFalse(sheet.isShowing());

        // A point without coordinates: Google navigates to the address.
        dart.call("sharedUtils", "gotoNavi", "data", "{\"lat\":0,\"lng\":0,\"address\":\"Tianfu\"}");
        rows.clear();
        collectRows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), rows);
        // The third row, whose intent navigates by the address text.
        tap(rows.get(2));
        assertEquals("google.navigation:q=Tianfu", nextStarted().getData().toString());
    }

    private static void tap(View row) {
        while (!(row instanceof IButton)) row = (View) row.getParent();
        row.performClick();
        // settle lets the click's work, such as starting the intent, run.
        Dart.settle();
    }

    private static void collectRows(View view, List<TextView> out) {
        // Walks depth-first from the decor view, so rows are collected top to bottom in child
        // order.
        if (view.getId() == R.id.btnText) out.add((TextView) view);
        // The instanceof check ends the loop at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectRows(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void gotoNaviWithoutMapAppsToastsOnly() {
        Dart dart = Dart.start();
        assertEquals("", dart.call("sharedUtils", "gotoNavi", "data", POINT).value);
        assertEquals("您还没有安装地图APP", ShadowToast.getTextOfLatestToast());
        // With no map app installed there is a toast and no sheet.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void b2aConvertsBd09ToGcj02() {
        for (double[] p : new double[][]{{30.66, 104.07}, {39.915, 116.404}}) {
            LatLng got = NaviUtils.b2a(p[0], p[1]);
            double[] expected = gcj(p[0], p[1]);
            // b2a is held to 1e-5 of the written-out formula, rather than the 1e-9 used for the
            // intents.
            assertEquals(expected[0], got.latitude, 1e-5);
            assertEquals(expected[1], got.longitude, 1e-5);
            // A coarse check that the result sits near the fixed shift, about 0.006 south and
            // 0.0065 west of the input.
            assertEquals(0.006, p[0] - got.latitude, 0.001);
            assertEquals(0.0065, p[1] - got.longitude, 0.001);
        }
    }
}
