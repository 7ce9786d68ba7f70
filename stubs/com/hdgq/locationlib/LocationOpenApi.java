// Stand-in of the freight platform's location SDK: init, and start/stop of reporting for shipping notes.
package com.hdgq.locationlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

public class LocationOpenApi {
    private static final String TAG = "LocationOpenApi";
    private static boolean initialized;

    /** Fails with "100001" when any credential is empty; otherwise succeeds and is remembered. */
    public static void init(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecurity) || TextUtils.isEmpty(enterpriseSenderCode)) {
            Log.i(TAG, "init failed: empty credential");
            listener.onFailure("100001", "appId, appSecurity and enterpriseSenderCode must not be empty");
            return;
        }
        initialized = true;
        Log.i(TAG, "init ok appId=" + appId + " environment=" + environment);
        listener.onSuccess();
    }

    public static void start(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        answer("start", notes, listener);
    }

    public static void stop(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        answer("stop", notes, listener);
    }

    /** "100002" before a successful init, "100003" for no shipping notes, else success. */
    private static void answer(String action, ShippingNoteInfo[] notes, OnResultListener listener) {
        if (!initialized) {
            Log.i(TAG, action + " failed: not initialized");
            listener.onFailure("100002", "SDK not initialized");
        } else if (notes == null || notes.length == 0) {
            Log.i(TAG, action + " failed: no shipping notes");
            listener.onFailure("100003", "shippingNoteInfos must not be empty");
        } else {
            // In this stub, success only logs the note numbers joined by commas and answers at
            // once; no location is collected or uploaded, unlike the platform SDK, which reports
            // the device's location for these shipping notes.
            StringBuilder numbers = new StringBuilder();
            for (ShippingNoteInfo note : notes) {
                numbers.append(numbers.length() == 0 ? "" : ",").append(note.getShippingNoteNumber());
            }
            Log.i(TAG, action + " ok shippingNotes=" + numbers);
            listener.onSuccess();
        }
    }
}
