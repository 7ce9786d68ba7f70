package cn.melrolin.flutterticket;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's permission screen, played by the start and the tests (see Dart.answer): it keeps
 * each runtime permission request with the activity and the fragment (its result target) that
 * asked, as Android does. Robolectric keeps one result target per kind of intent, so two requests
 * pending at once would otherwise be answered to the same target.
 */
@Implements(Instrumentation.class)
public class PermissionRequests extends ShadowInstrumentation {
    /** A request not answered yet. */
    public static class Request {
        public Activity activity;
        public String target;
        public int requestCode;
        public Intent intent;
    }

    public final List<Request> pending = new ArrayList<>();

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                                               Intent intent, int requestCode, Bundle options) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            Request request = new Request();
            request.activity = (Activity) who;
            request.target = target;
            request.requestCode = requestCode;
            request.intent = intent;
            pending.add(request);
        }
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
