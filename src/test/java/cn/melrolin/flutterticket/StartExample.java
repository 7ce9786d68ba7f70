/*
 * Replays a calls file as a session with the booted app. Leading "grant" lines are played before
 * Dart.start. Each later line is either a user, device or server action handled by play, or, when
 * play does not know its first word, a Dart call written as channel, method and an optional JSON
 * object. After every line, settle runs up to three rounds of background work, Bluetooth
 * discovery, starting and finishing screens, then prints new replies, logs, toasts, notifications
 * and the newest dialog. screens and startedFor form the back stack and route results down it,
 * while pendingExternal keeps intents for other apps until a line answers them.
 */
package cn.melrolin.flutterticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The README's start: Robolectric plays Android (it boots BaseApplication and launches MainActivity)
 * and this class plays the Dart side, the user, the device and the servers, line by line from the
 * calls file named by -Dcalls. Run: mvn test -Dtest=StartExample -Dcalls=examples/start.calls
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Framework log tags left out of the printed log.
     */
    private static final Set<String> FRAMEWORK_TAGS = Set.of("OverlayConfig", "WindowOnBackDispatcher");
    private final Application app = RuntimeEnvironment.getApplication();
    /** Screens, last on top, with the request code each was started for (-1: none). */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Request code each screen was started for, removed when it finishes; the first screen gets
     * -1.
     */
    private final Map<Activity, Integer> startedFor = new HashMap<>();
    /**
     * Intents for other apps that were started for a result, each with the screen that started it,
     * kept in start order.
     */
    private final Map<ShadowActivity.IntentForResult, Activity> pendingExternal = new LinkedHashMap<>();
    /**
     * Bluetooth address to device name, filled by "device" lines and reported in insertion order.
     */
    private final Map<String, String> devices = new LinkedHashMap<>();
    private final List<String> reported = new ArrayList<>();
    /**
     * Replies not printed yet, each with its "channel method" label.
     */
    private final Map<Dart.Reply, String> replies = new LinkedHashMap<>();
    /**
     * How many logs, toasts and notifications were already printed, so each settle prints only new
     * ones.
     */
    private int logs, toasts, notifications;
    /**
     * The dialog printed last, so a dialog that is still showing is not printed again.
     */
    private Dialog dialog;

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")));
        // Only grant lines, blank lines and comments before the first other line are played here;
        // first is left pointing at that line, where the main loop starts.
        int first = 0;
        for (; first < lines.size(); first++) {
            String line = lines.get(first).trim();
            if (line.startsWith("grant ")) play(line);
            else if (!line.isEmpty() && !line.startsWith("#")) break;
        }
        Dart dart = Dart.start();
        screens.add(dart.controller);
        // The first screen was not started for a result.
        startedFor.put(top(), -1);
        // Lines the start already sent are printed now; onReceive prints later ones as they
        // arrive.
        dart.received.forEach(line -> System.out.println("dart <- " + line));
        dart.onReceive = line -> System.out.println("dart <- " + line);
        settle();
        for (String line : lines.subList(first, lines.size())) {
            if (line.isBlank() || line.startsWith("#")) continue;
            // Once the last screen has finished, the remaining lines are printed but not played.
            if (screens.isEmpty()) {
                System.out.println("the app is closed; not played: " + line);
                continue;
            }
            System.out.println("> " + line);
            // At most three parts, so spaces inside the JSON arguments survive: "c m {"a": 1}"
            // gives c, m and the object.
            String[] w = line.trim().split(" ", 3);
            if (!play(line)) {
                // A call with no arguments passes null; otherwise the JSON object becomes plain
                // maps and lists through toJava.
                Object args = w.length > 2 ? toJava(new JSONObject(w[2])) : null;
                // The reply is kept until settle sees that it has a kind, then it is printed once.
                replies.put(dart.call(w[0], w[1], (Map<String, Object>) args), w[0] + " " + w[1]);
            }
            settle();
        }
    }

    /** Plays the user, the device or a server; false when the line is a Dart call. */
    private boolean play(String line) throws Exception {
        // w splits at every space; rest is the line after its first word, for values that may hold
        // spaces.
        String[] w = line.trim().split(" ");
        String rest = line.trim().substring(w[0].length()).trim();
        switch (w[0]) {
            case "grant":
            case "deny":
                // Every word after the first is a permission name.
                Dart.answer(w[0].equals("grant"), Arrays.copyOfRange(w, 1, w.length));
                return true;
            case "location": {
                double latitude = Double.parseDouble(w[1]), longitude = Double.parseDouble(w[2]);
                Dart.deviceAt(latitude, longitude);
                // The optional address is all the text after the two numbers: "location 31.2 121.5
                // Main Road" gives "Main Road"; without it, null is passed.
                FakeGeocoder.answers = List.of(FakeGeocoder.address(latitude, longitude, w.length > 3 ? rest.split(" ", 3)[2] : null));
                return true;
            }
            case "bluetooth":
                // Sets the adapter state and answers any waiting enable request: OK when on,
                // cancelled when off.
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(w[1].equals("on"));
                answerExternal(BluetoothAdapter.ACTION_REQUEST_ENABLE, w[1].equals("on") ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                return true;
            case "device":
                // The name is everything after the address, spaces included.
                devices.put(w[1], rest.substring(w[1].length()).trim());
                return true;
            case "push":
                // A notification push whose title is the second word and whose summary is the rest
                // of the line.
                app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                        .putExtra("type", "notification").putExtra("title", w[1]).putExtra("summary", rest.substring(w[1].length()).trim()));
                return true;
            case "downloaded": {
                DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
                // Robolectric's counter holds the last id it gave out, so this completes the most
                // recently queued download.
                long id = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter");
                File file = new File(shadowOf(shadowOf(dm).getRequest(id)).getDestination().getPath());
                // The file goes where the request asked, after its folders are created; two bytes
                // are enough for it to exist.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[]{'P', 'K'});
                }
                // Finished: no longer listed as running (Robolectric lists every download it holds; its remove keeps the file).
                dm.remove(id);
                // Completion is announced with the same id the app queued.
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                return true;
            }
            case "installed": {
                PackageInfo info = new PackageInfo();
                info.packageName = w[1];
                shadowOf(app.getPackageManager()).installPackage(info);
                // A third word makes the package handle VIEW intents with that scheme, through an
                // activity named after the package, so such intents resolve to it.
                if (w.length > 2) {
                    ComponentName component = new ComponentName(w[1], w[1] + ".Main");
                    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
                    filter.addCategory(Intent.CATEGORY_DEFAULT);
                    filter.addDataScheme(w[2]);
                    shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
                    shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
                }
                return true;
            }
            case "tap":
                tap(rest);
                return true;
            case "type": {
                // The field is looked up in the dialog on top when one shows, and otherwise in the
                // top screen.
                EditText field = frontView().findViewById(id(w[1]));
                field.setText(rest.substring(w[1].length()).trim());
                // A field with no IME action gets DONE, so its editor action listener always
                // receives an action.
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_NULL ? EditorInfo.IME_ACTION_DONE : action);
                return true;
            }
            default:
                // Unknown first word: run treats the line as a Dart call.
                return false;
        }
    }

    /**
     * Every waiting request with this action gets the result, with no data intent, and leaves the
     * map; the iterator's remove keeps the loop valid while deleting.
     */
    private void answerExternal(String action, int resultCode) {
        for (Iterator<Map.Entry<ShadowActivity.IntentForResult, Activity>> it = pendingExternal.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<ShadowActivity.IntentForResult, Activity> r = it.next();
            if (action.equals(r.getKey().intent.getAction())) {
                it.remove();
                shadowOf(r.getValue()).callOnActivityResult(r.getKey().requestCode, resultCode, null);
            }
        }
    }

    private void tap(String target) throws Exception {
        View root = frontView();
        int id = id(target);
        // A name that is an id in the app or in android is looked up by id; otherwise the first
        // visible view showing exactly that text is used.
        View view = id != 0 ? root.findViewById(id) : findText(root, target);
        if (view == null) throw new IllegalStateException("nothing to tap: " + target);
        // Walking up from the view, a row of an AdapterView gets an item click at its position,
        // and otherwise the first view with a click listener is clicked; with neither, the view
        // itself is clicked.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private View findText(View view, String text) {
        // Hidden subtrees are skipped, and children are searched depth first in order, so the
        // first match wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // The app's ids are tried first; 0 from both lookups means no such id, and tap then
        // searches by text.
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    private View frontView() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // A showing dialog covers the screen, so it is what the user acts on.
        return latest != null && latest.isShowing() ? latest.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Lets the main looper and background work settle, then plays the system and prints what shows. */
    private void settle() throws Exception {
        // Each step can cause work for the others, such as a started screen that finishes at once,
        // so they repeat up to three times and stop once no screen is left.
        for (int round = 0; round < 3 && !screens.isEmpty(); round++) {
            Dart.settle();
            reportDevices();
            startActivities();
            finishActivities();
        }
        for (Iterator<Map.Entry<Dart.Reply, String>> it = replies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Dart.Reply, String> r = it.next();
            // A reply with no kind has not arrived yet and stays for a later settle.
            if (r.getKey().kind == null) continue;
            System.out.println("dart <- reply " + r.getValue() + ": " + r.getKey());
            it.remove();
        }
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            // Only INFO and above are printed, and the framework tags are skipped.
            if (items.get(logs).type >= android.util.Log.INFO && !FRAMEWORK_TAGS.contains(items.get(logs).tag)) System.out.println("log " + items.get(logs).tag + ": " + items.get(logs).msg);
        }
        // Only the latest toast text is printed, even if several were shown since the last settle.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (; notifications < posted.size(); notifications++) {
            Notification n = posted.get(notifications);
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog is printed once, when it is new and showing.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            List<String> texts = new ArrayList<>();
            collectTexts(latest.getWindow().getDecorView(), texts);
            System.out.println("dialog: " + String.join(" | ", texts));
        }
    }

    private void collectTexts(View view, List<String> texts) {
        // Collects visible, non-empty texts in tree order, parents before children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Discovery reports each Bluetooth device in range once. */
    private void reportDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices are only reported while discovery runs; reported is never cleared, so each
        // address is sent once per run, even across several scans.
        if (!adapter.isDiscovering()) return;
        for (Map.Entry<String, String> d : devices.entrySet()) {
            if (reported.contains(d.getKey())) continue;
            reported.add(d.getKey());
            BluetoothDevice device = ShadowBluetoothDevice.newInstance(d.getKey());
            shadowOf(device).setName(d.getValue());
            shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_DUAL);
            // The device class is read back from a parcel holding the IMAGING major class; the
            // data position is reset so the creator reads from the start.
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(BluetoothClass.Device.Major.IMAGING);
            parcel.setDataPosition(0);
            shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
            parcel.recycle();
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
    }

    /** The system starts the app's own screens; other intents are printed (and may wait for an answer). */
    private void startActivities() {
        ShadowActivity.IntentForResult started;
        // Drains what the top screen started; once a screen is built here it becomes the top, so
        // the loop goes on with that screen's intents.
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            ComponentName component = intent.getComponent();
            // Screens of the app itself are built, set up and pushed, and their request code is
            // kept for the result later.
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                System.out.println("start " + component.getShortClassName());
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                    screens.add(Robolectric.buildActivity(cls, intent).setup());
                    startedFor.put(top(), started.requestCode);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (intent.getAction().equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
                System.out.println("permission request: " + String.join(" ", intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
            } else {
                System.out.println("intent: " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType()
                        + (intent.getPackage() != null ? " package=" + intent.getPackage() : ""));
                // Only intents started for a result (request code 0 or more) wait for an answer
                // through answerExternal.
                if (started.requestCode >= 0) pendingExternal.put(started, top());
            }
        }
    }

    /** A finished screen is destroyed; its result goes to the screen below when it was started for one. */
    private void finishActivities() {
        // Works from the top down. A finished screen is paused, stopped and destroyed, and when it
        // was started for a result, its result code and intent go to the screen now on top.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing()) continue;
            System.out.println("finish " + activity.getClass().getSimpleName());
            screens.remove(i).pause().stop().destroy();
            int requestCode = startedFor.remove(activity);
            if (requestCode >= 0 && !screens.isEmpty()) {
                shadowOf(top()).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            // With no screen left the app is closed, and run stops playing lines.
            if (screens.isEmpty()) return;
        }
    }

    /**
     * Turns parsed JSON into maps and lists: {"a":[1,null]} becomes {a=[1, null]}, with
     * JSONObject.NULL becoming null and other values kept as they are.
     */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
