/*
 * Checks four helpers under Robolectric by their results alone. These are the permission answer
 * lookup, the string fallback of PluginBase.getString, how DialogUtils.showDialog wires buttons,
 * listeners and default texts, and how SharedUtils stores values and the file name. Each dialog
 * test builds a fresh Activity. Clicks go through click, which idles the main looper so a button's
 * listener has run before the assertion.
 */
package cn.melrolin.flutterticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.melrolin.flutterticket.utils.DialogUtils;
import cn.melrolin.flutterticket.utils.SharedUtils;
import cn.melrolin.flutterticket.utils.permission.PermissionUtils;
import cn.melrolin.flutterticket.utils.registrant.plugin.PluginBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Rules the jobs rest on: permission answers, default strings, dialog wiring, stored values. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRulesTest {
    /**
     * Short names so each row of answers lines up with the asked array below.
     */
    private static final int OK = PackageManager.PERMISSION_GRANTED, NO = PackageManager.PERMISSION_DENIED;

    @Test
    public void permissionGrantedReadsTheFirstMatchingAnswer() {
        // "a" is asked twice, so the rows below can tell the first matching answer from a later
        // one.
        String[] asked = {"a", "b", "a"};
        // "b" sits at index 1 and its answer is OK, so true; the next row gives index 1 NO, so
        // false.
        assertTrue(PermissionUtils.isPermissionGranted(asked, new int[]{NO, OK, NO}, "b"));
        assertFalse(PermissionUtils.isPermissionGranted(asked, new int[]{OK, NO, OK}, "b"));
        // A name never asked reads as not granted, even when every answer is OK.
        assertFalse(PermissionUtils.isPermissionGranted(asked, new int[]{OK, OK, OK}, "c"));
        // The first "a" (index 0) is NO and the OK at index 2 is ignored, so false; the next row
        // is the mirror case, where OK at index 0 wins over NO at index 2.
        assertFalse(PermissionUtils.isPermissionGranted(asked, new int[]{NO, OK, OK}, "a"));
        assertTrue(PermissionUtils.isPermissionGranted(asked, new int[]{OK, NO, NO}, "a"));
    }

    @Test
    public void getStringFallsBackOnlyToStringDefault() {
        // An empty or null value falls back to the default when the default is a String.
        assertEquals("d", PluginBase.getString("", "d"));
        assertEquals("d", PluginBase.getString(null, "d"));
        // With a default of 5, which is not a String, the empty value comes back as it is.
        assertEquals("", PluginBase.getString("", 5));
        // A null value with a null default stays null.
        assertNull(PluginBase.getString(null, null));
        assertEquals("x", PluginBase.getString("x", "d"));
    }

    @Test
    public void dialogWiresListenersByType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        DialogUtils.DialogOKCancelListener both = new DialogUtils.DialogOKCancelListener() {
            @Override
            public void positive() {
                calls.add("positive");
            }

            @Override
            public void negative() {
                calls.add("negative");
            }
        };
        click(DialogUtils.showDialog(activity, true, false, "t", "m", "y", "n", both), DialogInterface.BUTTON_POSITIVE);
        click(DialogUtils.showDialog(activity, true, false, "t", "m", "y", "n", both), DialogInterface.BUTTON_NEGATIVE);
        // The list keeps the calls in order: the positive click reached positive() and the
        // negative click reached negative(), each on its own dialog.
        assertEquals(List.of("positive", "negative"), calls);

        calls.clear();
        DialogUtils.DialogOKListener ok = () -> calls.add("ok");
        // With the second argument false, the negative button is hidden even though its text "n"
        // is given, and the one-method listener takes the positive click.
        AlertDialog okOnly = DialogUtils.showDialog(activity, false, false, "t", "m", "y", "n", ok);
        assertEquals(View.GONE, okOnly.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(okOnly, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("ok"), calls);

        // No listener: no negative button even when bCancel asks for one.
        AlertDialog noListener = DialogUtils.showDialog(activity, true, false, "t", "m", "y", "n", null);
        assertEquals(View.GONE, noListener.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A null activity gives no dialog rather than throwing.
        assertNull(DialogUtils.showDialog(null, true, false, "t", "m", "y", "n", both));
    }

    @Test
    public void dialogNullTextsFallBackToResources() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.DialogOKCancelListener both = new DialogUtils.DialogOKCancelListener() {
            @Override
            public void positive() {
            }

            @Override
            public void negative() {
            }
        };
        // All four texts are null, so the title, the message and both buttons take the app's
        // string resources, read back from the dialog's views below.
        AlertDialog dialog = DialogUtils.showDialog(activity, true, true, null, null, null, null, both);
        assertEquals(activity.getString(R.string.note), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.loading), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void sharedValuesKeepTheirTypes() {
        SharedUtils.setValue("d", 1.5d);
        // Stored as a double, the value reads back as Float 1.5 whether the default is a float or
        // a double; a default of any other type gives null.
        assertEquals(1.5f, SharedUtils.getValue("d", 0f));
        assertEquals(1.5f, SharedUtils.getValue("d", 0d));
        assertNull(SharedUtils.getValue("d", new Object()));

        // Before any save, the file name reads as the empty string.
        assertEquals("", SharedUtils.getFileName());
        SharedUtils.saveFileName("ticket59.apk");
        assertEquals("ticket59.apk", SharedUtils.getFileName());
    }

    /**
     * Clicks a button, then runs what the main looper holds, so the listener's effect is visible
     * to the caller.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
