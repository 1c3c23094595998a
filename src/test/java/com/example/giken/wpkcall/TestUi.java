package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on a screen, and what the tests read back from it. */
final class TestUi {
    private TestUi() {
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static CharSequence message() {
        return shadowOf(dialog()).getMessage();
    }

    static void clickOk() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The headset button's press and release. */
    static void pressHook(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
    }

    /** The next activity started for the action, such as a call; others are passed over. */
    static Intent nextStarted(Activity activity, String action) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !action.equals(next.getAction()));
        return next;
    }

    /** The result of a sent SMS, as the radio reports it to the app's ACTION_SENT receivers. */
    static void smsResult(int resultCode) {
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("ACTION_SENT"), null, null, null,
                resultCode, null, null);
        idle();
    }

    /** The next of the app's own screens that was started; the system's requests are passed over. */
    static String nextScreen(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }
}
