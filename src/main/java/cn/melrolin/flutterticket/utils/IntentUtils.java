/*
 * Static helpers that build explicit Intents to open activities, start or stop services, and send
 * global or in-process broadcasts. Launchers attach an optional Serializable under "intent_data"
 * and an optional String under "intent_type". The opened activity reads these back with
 * getIntentData and getIntentType, so the key strings on both sides must stay identical. Every
 * launcher asks KayoUtils.BaseApplicationContext whether the caller is null or the application
 * context, and then adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
 * started from outside an Activity. Service and broadcast helpers swap a null context for the
 * application context through KayoUtils.getContext.
 */
package cn.melrolin.flutterticket.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

public class IntentUtils {

    /**
     * 跳转到新Activity
     *
     * @param context
     * @param cls
     */
    public static void startActivity(Context context, Class cls, String type) {
        // Opens cls with only the optional type extra. An Activity caller keeps the new screen in
        // its own task, while the application context gets a new task.
        Intent intent = new Intent(context, cls);
        if (KayoUtils.BaseApplicationContext(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (type != null) {
            intent.putExtra("intent_type", type);
        }

        context.startActivity(intent);
    }

    public static void startActivity(boolean clear, Context context, Class cls, String type) {
        Intent intent = new Intent(context, cls);
        // When clear is set, setFlags replaces any earlier flags, and CLEAR_TASK is paired with
        // NEW_TASK because it only takes effect with it. cls then starts as the root of a task
        // whose earlier activities are finished. The application-context case also clears the task
        // here, unlike the other overloads.
        if (KayoUtils.BaseApplicationContext(context) || clear) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (type != null) {
            intent.putExtra("intent_type", type);
        }

        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class cls, Serializable data, String type) {
        Intent intent = new Intent(context, cls);
        if (KayoUtils.BaseApplicationContext(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (data != null) {
            intent.putExtra("intent_data", data);
        }
        if (type != null) {
            intent.putExtra("intent_type", type);
        }

        context.startActivity(intent);
    }

    /**
     * The result comes back to this Activity's onActivityResult under the given request code.
     */
    public static void startActivityFroResult(Activity context, Class cls, int code, Serializable data,
                                              String type) {
        Intent intent = new Intent(context, cls);
        if (KayoUtils.BaseApplicationContext(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (data != null) {
            intent.putExtra("intent_data", data);
        }
        if (type != null) {
            intent.putExtra("intent_type", type);
        }
        context.startActivityForResult(intent, code);
    }

    public static void startActivity(Context context, Class cls, Serializable data) {
        Intent intent = new Intent(context, cls);
        if (KayoUtils.BaseApplicationContext(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (data != null) {
            intent.putExtra("intent_data", data);
        }

        context.startActivity(intent);
    }

    /**
     * Fragment overloads build the Intent from the host Activity but launch through the Fragment,
     * so the fragment must be attached when called.
     */
    public static void startActivity(Fragment context, Class cls, String type) {
        Intent intent = new Intent(context.getActivity(), cls);
        if (KayoUtils.BaseApplicationContext(context.getActivity())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (type != null) {
            intent.putExtra("intent_type", type);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Fragment context, Class cls, Serializable data, String type) {
        Intent intent = new Intent(context.getActivity(), cls);
        if (KayoUtils.BaseApplicationContext(context.getActivity())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (data != null) {
            intent.putExtra("intent_data", data);
        }
        if (type != null) {
            intent.putExtra("intent_type", type);
        }
        context.startActivity(intent);
    }

    /**
     * Launching through the Fragment routes the result to the fragment's own onActivityResult with
     * this code.
     */
    public static void startActivityFroResult(Fragment context, Class cls, int code, Serializable data,
                                              String type) {
        Intent intent = new Intent(context.getActivity(), cls);
        if (KayoUtils.BaseApplicationContext(context.getActivity())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (data != null) {
            intent.putExtra("intent_data", data);
        }
        if (type != null) {
            intent.putExtra("intent_type", type);
        }
        context.startActivityForResult(intent, code);
    }

    public static void startActivity(Fragment context, Class cls, Serializable data) {
        Intent intent = new Intent(context.getActivity(), cls);
        if (KayoUtils.BaseApplicationContext(context.getActivity())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (data != null) {
            intent.putExtra("intent_data", data);
        }

        context.startActivity(intent);
    }

    /**
     * Returns whatever Serializable the launchers stored under "intent_data", or null when none
     * was put. The caller casts it to the type it expects.
     */
    public static Object getIntentData(Activity context) {
        Intent intent = context.getIntent();
        return intent.getSerializableExtra("intent_data");
    }

    /**
     * Returns "" only when the intent carries no extras at all. If extras exist but lack
     * "intent_type", the lookup yields null, and a non-String value under that key makes the cast
     * throw ClassCastException.
     */
    public static String getIntentType(Activity context) {
        Intent intent = context.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            return (String) bundle.get("intent_type");
        } else {
            return "";
        }
    }

    /**
     * 开启服务
     *
     * @param context
     * @param cls
     */
    public static void startService(Context context, Class cls) {
        context = KayoUtils.getContext(context);
        context.startService(new Intent(context, cls));
    }

    /*************************************************
     * 服务
     **************************************************/
    public static void stopService(Context context, Class cls) {
        context = KayoUtils.getContext(context);
        context.stopService(new Intent(context, cls));
    }

    public static void sendBroadcast(Context context, String broadcastName) {
        context = KayoUtils.getContext(context);
        // Only the action name addresses this broadcast. No package or component is set, so any
        // receiver registered for that action can get it.
        context.sendBroadcast(new Intent(broadcastName));
    }

    /**
     * Each of these string constants holds exactly its own field name.
     */
    public static String URBAN_QUESTION_REPORT = "URBAN_QUESTION_REPORT";
    public static String URBAN_DAILY_CAT = "URBAN_DAILY_CAT";
    public static String URBAN_LIST_APPLICATION = "URBAN_LIST_APPLICATION";
    public static String URBAN_SITE_PENDING = "URBAN_SITE_PENDING";
    public static String URBAN_ASSIGN_CHECK = "URBAN_ASSIGN_CHECK";
    public static String URBAN_TIME_CHANGES = "URBAN_TIME_CHANGES";
    public static String SITE_PM_ALARM = "SITE_PM_ALARM";
    public static String SITE_FORM_ASSIGN_CHECK = "SITE_FORM_ASSIGN_CHECK";
    public static String SITE_FORM_TWO_CHECK = "SITE_FORM_TWO_CHECK";
    public static String SITE_EMERGENCY_RESPONSE= "SITE_EMERGENCY_RESPONSE";
    public static String SITE_DAILY_CAT = "SITE_DAILY_CAT";
    public static String SITE_ALARM_OLD_ASSIGN = "SITE_ALARM_OLD_ASSIGN";
    public static String SITE_ALARM_OLD_DOUBLE_ASSIGN = "SITE_ALARM_OLD_DOUBLE_ASSIGN";
    public static String SITE_ALARM_OLD_CLOSE = "SITE_ALARM_OLD_CLOSE";
    public static String SITE_ALARM_OLD_CLOSE_NEXT = "SITE_ALARM_OLD_CLOSE_NEXT";
    public static String SITE_ALARM_OLD_CHECK = "SITE_ALARM_OLD_CHECK";
    public static String SITE_ALARM_OLD_CHANGE = "SITE_ALARM_OLD_CHANGE";
    public static String SITE_ALARM_OLD_AUDITION = "SITE_ALARM_OLD_AUDITION";
    public static String SITE_ALARM_OLD_DEAL = "SITE_ALARM_OLD_DEAL";


    /**
     * Same as the one-argument broadcast, plus the payload under the "data" extra.
     */
    public static void sendBroadcast(Context context, String broadcastName, String data) {
        context = KayoUtils.getContext(context);
        Intent intent = new Intent(broadcastName);
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered with its own instance in this
     * process, not to receivers registered through Context.registerReceiver.
     */
    public static void sendBroadcastLocal(Context context, String broadcastName) {
        context = KayoUtils.getContext(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(broadcastName));
    }

    public static void sendBroadcastLocal(Context context, String broadcastName, String data) {
        context = KayoUtils.getContext(context);
        Intent intent = new Intent(broadcastName);
        intent.putExtra("data", data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Global broadcast carrying both a "data" and a "msg" extra. Receivers must read the two keys
     * by these exact names.
     */
    public static void sendShowDialogBroadcast(Context context, String broadcastName, String data, String msg) {
        context = KayoUtils.getContext(context);
        Intent intent = new Intent(broadcastName);
        intent.putExtra("data", data);
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }
}
