package cn.melrolin.flutterticket;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The Dart side of the app, played by the start example and the tests: it launches MainActivity
 * as Android does, listens on every event channel, calls methods and keeps what native code sends.
 */
public class Dart {
    public static final String TICKET = "cn.melrolin.flutter_ticket/";
    public static final String PRINTER = "com.sellatra.plugin.ble_printer";

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor executor;
    /** What native code sent, each as "channel kind value". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public Consumer<String> onReceive = line -> { };

    private Dart() {
        // As on Android: download ids start at 1, and the public folders lie on external storage.
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        executor = activity.getFlutterEngine().getDartExecutor();
        executor.setDartReceiver((channel, kind, value) -> {
            String line = channel + " " + kind + " " + value;
            received.add(line);
            onReceive.accept(line);
        });
        for (String channel : new ArrayList<>(executor.getEventChannels())) executor.listen(channel, null);
    }

    /** Starts the app's launcher screen with the Dart UI in it. */
    public static Dart start() {
        Dart dart = new Dart();
        settle();
        return dart;
    }

    /** Calls a method as Dart does (args: key, value, ...), then lets the app settle. */
    public Reply call(String channel, String method, Object... args) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) map.put((String) args[i], args[i + 1]);
        return call(channel, method, map);
    }

    public Reply call(String channel, String method, Map<String, Object> args) {
        Reply reply = new Reply();
        executor.invokeMethod(channel.contains(".") ? channel : TICKET + channel, new MethodCall(method, args), reply);
        settle();
        return reply;
    }

    /** The device has a GPS fix at that point (the location service's last known fix). */
    public static void deviceAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The app already holds the permissions that the start asks for, so it asks for nothing. */
    public static void holdStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The user's answer to the system's permission screen: grants or denies those permissions,
     * then answers every pending request that asks for one of them through Android's own result
     * dispatch, each permission of the request with whether the app now holds it.
     */
    public static void answer(boolean grant, String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        if (grant) shadowOf(app).grantPermissions(permissions);
        else shadowOf(app).denyPermissions(permissions);
        PermissionRequests system = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        for (Iterator<PermissionRequests.Request> it = system.pending.iterator(); it.hasNext(); ) {
            PermissionRequests.Request r = it.next();
            String[] names = r.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            if (Collections.disjoint(Arrays.asList(names), Arrays.asList(permissions))) continue;
            it.remove();
            if (r.activity.isDestroyed()) continue;
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) results[i] = app.checkSelfPermission(names[i]);
            Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(r.activity).internalCallDispatchActivityResult(r.target, r.requestCode, Activity.RESULT_OK, result);
        }
    }

    /** Lets the main looper and the background work it started settle, delayed tasks included. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** A reply as Dart gets it; a second reply throws, as the engine does. */
    public static class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;

        private void reply(String kind, Object value) {
            if (this.kind != null) throw new IllegalStateException("Reply already submitted");
            this.kind = kind;
            this.value = value;
        }

        @Override
        public void success(Object result) {
            reply("success", result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            reply("error", errorCode + " " + errorMessage);
        }

        @Override
        public void notImplemented() {
            reply("notImplemented", null);
        }

        @Override
        public String toString() {
            return kind == null ? "no reply" : kind.equals("success") ? String.valueOf(value) : kind + (value == null ? "" : " " + value);
        }
    }
}
