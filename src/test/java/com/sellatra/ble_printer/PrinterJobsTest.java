/*
 * Tests of the BLE printer plugin driven through its method channel and its "bleEvent" event
 * channel. Each call goes through dart.call on the printer channel, events are read back from
 * dart.received by their prefix, and printed output is read from the log lines under the
 * "PrinterAPI" tag. setUp grants every permission the flow asks for and turns the shadow adapter
 * on before starting the app, and both setUp and tearDown disconnect the shared PrinterAPI
 * instance so a connection cannot carry into another test. Devices are found by broadcasting
 * ACTION_FOUND with a shadow device, and results arrive as JSON events with data, type and ret
 * fields.
 */
package com.sellatra.ble_printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Parcel;

import cn.melrolin.flutterticket.Dart;

import com.sellatra.ble_printer.utils.PrintUtils;
import com.szsicod.print.escpos.PrinterAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The BLE printer plugin driven through its channel as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class PrinterJobsTest {
    private static final String P = Dart.PRINTER;
    /**
     * Prefix of each event line in received; events() strips it to leave only the JSON.
     */
    private static final String EVENT = "com.sellatra.plugin/bleEvent event ";
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * bound is 1 here, while devices reported by a search carry bound 0.
     */
    private static final String DEVICE = "{\"name\":\"P1\",\"mac\":\"" + MAC + "\",\"bound\":1}";
    /**
     * The exact line printDashLine logs; ticket() also uses it as the separator after each block.
     */
    private static final String DASH = "text --------------------------------";
    /**
     * The plugin sees this same default adapter, so setEnabled and isDiscovering on its shadow
     * reflect the plugin's state.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private Dart dart;

    @Before
    public void setUp() {
        // PrinterAPI is a single shared instance, so a connection left by another test would
        // otherwise carry in.
        PrinterAPI.getInstance().disconnect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(adapter).setEnabled(true);
        dart = Dart.start();
    }

    @After
    public void tearDown() {
        PrinterAPI.getInstance().disconnect();
    }

    private List<String> events() {
        return new ArrayList<>(dart.received).stream().filter(l -> l.startsWith(EVENT))
                .map(l -> l.substring(EVENT.length())).collect(Collectors.toList());
    }

    private String lastEvent() {
        List<String> e = events();
        // Fails with an index error when no event has arrived; callers use it only after an action
        // that emits one.
        return e.get(e.size() - 1);
    }

    private List<String> printed() {
        // Each print call logs one line under this tag, for example "barcode 123456";
        // ShadowLog.clear() before a run leaves only that run's lines.
        return ShadowLog.getLogsForTag("PrinterAPI").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Builds a device the way a scan delivers it, with a name, a type and a BluetoothClass read
     * from a Parcel that holds only the major class int, then broadcasts ACTION_FOUND and settles
     * so the receiver has run.
     */
    private void found(String mac, String name, int type, int major) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(major);
        parcel.setDataPosition(0);
        // BluetoothClass has no public constructor, so it is made through its Parcel CREATOR.
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Dart.settle();
    }

    private ShadowActivity.IntentForResult nextForResult() {
        return shadowOf(dart.activity).getNextStartedActivityForResult();
    }

    private void connect() {
        // connectBle replies at once with ""; the outcome comes later as an event, type 2 with ret
        // 1 on success.
        assertEquals("", dart.call(P, "connectBle", "data", DEVICE).value);
        assertEquals("{\"data\":\"\",\"type\":2,\"ret\":1}", lastEvent());
    }

    /** Search lists each dual-mode or imaging device once, as a BLE_FOUND event. */
    @Test
    public void searchReportsFoundDevices() {
        assertEquals("", dart.call(P, "searchBle").value);
        assertTrue(adapter.isDiscovering());

        found(MAC, "P1", BluetoothDevice.DEVICE_TYPE_DUAL, BluetoothClass.Device.Major.IMAGING);
        String one = "{\"name\":\"P1\",\"mac\":\"" + MAC + "\",\"bound\":0}";
        // A dual-mode imaging device gives one type 1 event whose data lists every device found so
        // far.
        assertEquals(List.of("{\"data\":[" + one + "],\"type\":1,\"ret\":1}"), events());

        found(MAC, "P1", BluetoothDevice.DEVICE_TYPE_DUAL, BluetoothClass.Device.Major.IMAGING);
        found("00:11:22:33:44:66", "Phone", BluetoothDevice.DEVICE_TYPE_LE, BluetoothClass.Device.Major.PHONE);
        // The same MAC again adds nothing, and an LE phone is not listed, so there is still one
        // event.
        assertEquals(1, events().size());

        // Imaging but not dual-mode: listed too.
        found("00:11:22:33:44:77", "P2", BluetoothDevice.DEVICE_TYPE_CLASSIC, BluetoothClass.Device.Major.IMAGING);
        // The list grows: the new event carries both devices in the order they were found.
        assertEquals("{\"data\":[" + one + ",{\"name\":\"P2\",\"mac\":\"00:11:22:33:44:77\",\"bound\":0}],\"type\":1,\"ret\":1}",
                lastEvent());

        assertEquals("", dart.call(P, "stopSearchBle").value);
        assertFalse(adapter.isDiscovering());
    }

    /** With Bluetooth off the search asks to enable it and resumes when the user accepts. */
    @Test
    public void searchWithBluetoothOffAsksToEnable() {
        shadowOf(adapter).setEnabled(false);
        assertEquals("", dart.call(P, "searchBle").value);
        ShadowActivity.IntentForResult request = nextForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // Request code 2 is how the activity result is matched to the enable request.
        assertEquals(2, request.requestCode);

        shadowOf(adapter).setEnabled(true);
        // Accepting gives a type 8 event and discovery starts; the refusal below gives type 9 and
        // no discovery.
        shadowOf(dart.activity).callOnActivityResult(2, Activity.RESULT_OK, null);
        Dart.settle();
        assertEquals("{\"data\":\"\",\"type\":8,\"ret\":1}", lastEvent());
        assertTrue(adapter.isDiscovering());

        // Discovery is stopped and Bluetooth switched off again so the request repeats for the
        // refusal path.
        adapter.cancelDiscovery();
        shadowOf(adapter).setEnabled(false);
        dart.call(P, "searchBle");
        assertEquals(2, nextForResult().requestCode);
        shadowOf(dart.activity).callOnActivityResult(2, Activity.RESULT_CANCELED, null);
        Dart.settle();
        assertEquals("{\"data\":\"\",\"type\":9,\"ret\":1}", lastEvent());
        assertFalse(adapter.isDiscovering());
    }

    /** Connect, state queries, disconnect, and a failed connect. */
    @Test
    public void connectQueryDisconnect() {
        connect();
        assertEquals(true, dart.call(P, "isBleConnected").value);
        assertEquals(MAC, dart.call(P, "bleMac").value);
        // While connected to the saved device, bleInit answers 2, the same code a successful
        // connect reports.
        assertEquals(2, dart.call(P, "bleInit").value);

        assertEquals("", dart.call(P, "disconnectBle").value);
        assertEquals(false, dart.call(P, "isBleConnected").value);

        // The MAC "zz" fails to connect with a type 3 event, yet it is still stored, as bleMac
        // shows.
        assertEquals("", dart.call(P, "connectBle", "data", "{\"name\":\"P1\",\"mac\":\"zz\",\"bound\":1}").value);
        assertEquals("{\"data\":\"\",\"type\":3,\"ret\":1}", lastEvent());
        assertEquals("zz", dart.call(P, "bleMac").value);
    }

    /** bleInit answers -1 without a saved device, 0 without permissions, else from the connect result. */
    @Test
    public void bleInitUsesSavedDevice() {
        // No device has been saved yet, so bleInit answers -1.
        assertEquals(-1, dart.call(P, "bleInit").value);

        connect();
        dart.call(P, "disconnectBle");
        int before = events().size();
        // After a disconnect, bleInit reconnects to the saved MAC; exactly one new type 2 event
        // shows a single connect.
        assertEquals(2, dart.call(P, "bleInit").value);
        assertEquals(List.of("{\"data\":\"\",\"type\":2,\"ret\":1}"), events().subList(before, events().size()));

        dart.call(P, "disconnectBle");
        dart.call(P, "connectBle", "data", "{\"name\":\"P1\",\"mac\":\"zz\",\"bound\":1}");
        // The saved MAC is now "zz", so the reconnect fails and bleInit answers 3.
        assertEquals(3, dart.call(P, "bleInit").value);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH);
        // With BLUETOOTH denied, bleInit asks for it; the reply is read only after
        // Dart.answer(false, ...) is given, and then holds 0.
        Dart.Reply refused = dart.call(P, "bleInit");
        Dart.answer(false, Manifest.permission.BLUETOOTH);
        assertEquals(0, refused.value);
    }

    /** Nothing prints while not connected; once connected each call prints its layout and modes. */
    @Test
    public void printCalls() {
        // Before a connect, print calls still reply "" but nothing reaches the log.
        assertEquals("", dart.call(P, "printText", "left", "x").value);
        dart.call(P, "printDashLine");
        assertTrue(printed().isEmpty());
        connect();
        // Drops the lines logged during connect so only print output is compared.
        ShadowLog.clear();
        // Two columns go through PrintUtils.leftRight, whose boolean follows doubleWidth: false
        // here, true in the call two lines down.
        dart.call(P, "printText", "left", "车牌号", "right", "驾驶员");
        dart.call(P, "printText", "left", "A", "bold", true, "doubleWidth", true, "doubleHeight", true, "underLine", true);
        dart.call(P, "printText", "left", "Left", "right", "R", "doubleWidth", true);
        dart.call(P, "printTitle", "data", "Company");
        dart.call(P, "printBarcode", "data", "123456");
        dart.call(P, "printQrcode", "data", "http://q");
        dart.call(P, "printEmptyLine", "lines", 2);
        dart.call(P, "printDashLine");
        // Modes appear in brackets as bold, underline, w2, h2, not in argument order; printTitle
        // logs a 384x144 bitmap, and 2 empty lines become one text of two newlines.
        assertEquals(List.of(
                "text " + PrintUtils.leftRight("车牌号", "驾驶员", false),
                "text[bold,underline,w2,h2] A",
                "text[w2] " + PrintUtils.leftRight("Left", "R", true),
                "bitmap 384x144",
                "barcode 123456",
                "qrcode http://q",
                "text \n\n",
                DASH), printed());
        // An unknown method name gets the notImplemented reply.
        assertEquals("notImplemented", dart.call(P, "noSuchMethod").kind);
    }

    /**
     * Builds the expected log of one ticket: the title bitmap, then seven label and value blocks
     * each closed by a dash line and a blank line, then barcode, QR code and a final dash line.
     * With an empty driver the car line holds only the car number; otherwise car and driver go
     * through leftRight in double width.
     */
    private static List<String> ticket(String start, String car, String driver, String time, String user,
                                       String end, String id, String times, String bar, String qr) {
        List<String> l = new ArrayList<>(List.of("bitmap 384x144", "text \n"));
        for (String[] s : new String[][]{{"起点", "text[bold,w2,h2] " + start},
                {"text " + PrintUtils.leftRight("车牌号", "驾驶员", false), "text[bold,w2,h2] " + (driver.isEmpty() ? car : PrintUtils.leftRight(car, driver, true))},
                {"开单时间", "text[bold] " + time}, {"开单人", "text[bold] " + user}, {"终点", "text[bold] " + end},
                {"运单号", "text[bold] " + id}, {"当日趟次", "text[bold] " + times}}) {
            // The car and driver label pair is already a full text line, so only plain labels get
            // the "text " prefix.
            l.addAll(List.of(s[0].startsWith("text") ? s[0] : "text " + s[0], DASH, s[1], "text \n"));
        }
        l.addAll(List.of("barcode " + bar, "text \n", "qrcode " + qr, "text \n\n", DASH));
        return l;
    }

    /** printData prints each ticket in full, in order. */
    @Test
    public void printDataPrintsEveryTicket() {
        connect();
        ShadowLog.clear();
        // The second ticket sets only car, id and barcode; its other fields print as empty values.
        String data = "[{\"company\":\"Co\",\"addressStart\":\"成都\",\"addressEnd\":\"重庆\",\"carNum\":\"川A1\",\"driverName\":\"Li\","
                + "\"ticketTime\":\"2020-01-01\",\"ticketUser\":\"Wang\",\"ticketId\":\"T1\",\"ticketTimes\":\"3\","
                + "\"ticketBarCode\":\"123\",\"ticketQrCode\":\"q1\"},{\"carNum\":\"川B2\",\"ticketId\":\"T2\",\"ticketBarCode\":\"456\"}]";
        assertEquals("", dart.call(P, "printData", "data", data).value);
        List<String> expected = ticket("成都", "川A1", "Li", "2020-01-01", "Wang", "重庆", "T1", "3", "123", "q1");
        // Printing finishes later, so it settles up to 20 times until both tickets' lines are in;
        // every ticket has the same number of lines, so twice expected.size() covers both.
        for (int i = 0; i < 20 && printed().size() < 2 * expected.size(); i++) Dart.settle();
        List<String> lines = printed();
        // min keeps the sublist in range if fewer lines arrived, so a failure shows the lines
        // rather than an index error.
        assertEquals(expected, lines.subList(0, Math.min(lines.size(), expected.size())));
        assertEquals(ticket("", "川B2", "", "", "", "", "T2", "", "456", ""), lines.subList(expected.size(), lines.size()));
    }
}
