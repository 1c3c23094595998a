/*
 * Checks the tone played when a call dialled from the run screen goes off-hook.
 * dialFromTheRunScreen sets the model, lets the launcher store it, turns calling on with a number,
 * presses the hook and sends a phone-state broadcast so that PhoneStateReceiver attaches its
 * listener to the shadow telephony manager. Each test then drives call states through that shadow
 * and counts the tones ShadowToneGenerator recorded. The static alreadyListening flag is shared by
 * all tests, so it is reset before each one.
 */
package com.example.giken.wpkcall;

import android.app.Application;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToneGenerator;

import static com.example.giken.wpkcall.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the tone played when a call that the run screen placed goes off-hook. */
@RunWith(RobolectricTestRunner.class)
public class CallToneTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's TelephonyManager: setCallState notifies the registered listener,
     * and getListener returns it.
     */
    private final ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));

    /**
     * Without this reset, a listener registered by an earlier test in the same JVM would make the
     * receiver skip registration here.
     */
    @Before
    public void newProcess() {
        PhoneStateReceiver.alreadyListening = false; // the flag lives as long as the app's process
    }

    /** On the model given, the launcher stores the phone's model; the run screen then dials. */
    private void dialFromTheRunScreen(String model) {
        ShadowBuild.setModel(model);
        Robolectric.setupActivity(WhitePhoneMainActivity.class);
        // switch2 on and a stored number let the hook press dial; the launcher set up just above
        // stored the model under ModelData.
        prefs().edit().putBoolean("switch2", true).putString("initialCallNumber", "0901").commit();
        pressHook(Robolectric.setupActivity(WhitePhoneRunActivity.class));
        // The broadcast attaches the listener; idle delivers it before the test reads the
        // listener.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
    }

    @Test
    public void offHookPlaysTheToneOnceAndIdleRearmsIt() {
        dialFromTheRunScreen("SH-01K");
        PhoneStateListener listening = telephony.getListener();
        // A second broadcast must neither replace nor add a listener, which assertSame checks.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertSame(listening, telephony.getListener()); // a later broadcast adds no second listener
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(25, ShadowToneGenerator.getPlayedTones().get(0).type());
        // A repeated off-hook with no idle in between plays nothing more, so the count stays at 1.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        // Going idle sets CALL_SOUND, which rearms the tone, so the next off-hook plays a second
        // one.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(prefs().getBoolean("CALL_SOUND", false));
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void noToneOnAnUnlistedModelOrForACallTheAppDidNotPlace() {
        // On this model no tone plays, although the app placed the call.
        dialFromTheRunScreen("Android SDK built for x86");
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        // ModelData now names the model that did play, but CALL_ACTION false marks the call as not
        // placed by the app, so still no tone.
        prefs().edit().putString("ModelData", "SH-01K").putBoolean("CALL_ACTION", false).commit();
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }
}
