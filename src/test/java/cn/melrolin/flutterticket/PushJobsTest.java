/*
 * Checks push delivery and freight location reporting on a booted app. A broadcast, or a direct
 * run of PushMessageIntentService, with type "notification" must add exactly one line on the Dart
 * side's push channel, while type "message" adds none. Location start and stop must log the
 * shipping note numbers they were given. Dart.start boots the app, Dart.settle drains pending
 * work, and dart.received collects every line the Dart side has got.
 */
package cn.melrolin.flutterticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import cn.melrolin.flutterticket.utils.push.PushMessageIntentService;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

/** Push to Dart, and freight location reporting. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The one line expected: channel and method, then JSON whose data is the intent's summary.
     */
    private static final String NOTIFIED = "cn.melrolin.flutter_ticket/push message {\"type\":1,\"data\":\"hello\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    private Dart start() {
        // The network state permission is granted before the app starts, so the start runs with
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        return Dart.start();
    }

    /**
     * The push broadcast action, addressed to the app's own package; only the type extra changes
     * between cases.
     */
    private Intent push(String type) {
        return new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                .putExtra("type", type).putExtra("title", "t").putExtra("summary", "hello");
    }

    /**
     * received also holds lines from start-up, so only lines on the push channel are counted.
     */
    private static List<String> pushed(Dart dart) {
        return dart.received.stream().filter(l -> l.startsWith("cn.melrolin.flutter_ticket/push ")).collect(Collectors.toList());
    }

    @Test
    public void notificationBroadcastReachesDartMessageDoesNot() {
        Dart dart = start();
        // Counting from here keeps the checks independent of whatever the start pushed.
        int before = pushed(dart).size();
        app.sendBroadcast(push("notification"));
        Dart.settle();
        assertEquals(before + 1, pushed(dart).size());
        assertEquals(NOTIFIED, pushed(dart).get(before));

        app.sendBroadcast(push("message"));
        Dart.settle();
        // Still one more than before: the "message" push added nothing.
        assertEquals(before + 1, pushed(dart).size());
    }

    @Test
    public void notificationThroughIntentServiceReachesDart() {
        Dart dart = start();
        int before = pushed(dart).size();
        // Runs the service's handling directly, with no broadcast in between.
        Robolectric.buildIntentService(PushMessageIntentService.class, push("notification")).create().handleIntent();
        Dart.settle();
        assertEquals(before + 1, pushed(dart).size());
        assertEquals(NOTIFIED, pushed(dart).get(before));

        Robolectric.buildIntentService(PushMessageIntentService.class, push("message")).create().handleIntent();
        Dart.settle();
        assertEquals(before + 1, pushed(dart).size());
    }

    @Test
    public void locationReportingStartsAndStopsForGivenNotes() {
        // The SDK's init flag is static: clear it so only this app start (TicketLocationUtils.init) sets it.
        ReflectionHelpers.setStaticField(LocationOpenApi.class, "initialized", false);
        Dart dart = start();
        ShippingNoteInfo a = new ShippingNoteInfo();
        a.setShippingNoteNumber("SN1");
        ShippingNoteInfo b = new ShippingNoteInfo();
        b.setShippingNoteNumber("SN2");
        // Starts reporting for SN1 and SN2, then stops only SN2; the asserts read the SDK's log
        // lines, where the note numbers are joined by commas.
        TicketLocationUtils.Companion.start(dart.activity, new ShippingNoteInfo[]{a, b});
        TicketLocationUtils.Companion.stop(dart.activity, new ShippingNoteInfo[]{b});
        List<String> log = ShadowLog.getLogsForTag("LocationOpenApi").stream().map(l -> l.msg).collect(Collectors.toList());
        // The whole log is the failure message, so a mismatch shows what was actually logged.
        assertTrue(log.toString(), log.contains("start ok shippingNotes=SN1,SN2"));
        assertTrue(log.toString(), log.contains("stop ok shippingNotes=SN2"));
    }
}
