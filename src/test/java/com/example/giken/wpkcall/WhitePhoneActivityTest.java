/*
 * Tests the headset-wait screen from seeded preferences: it shows the call number and the send
 * time, schedules one alarm, and dials on a hook press only while calling is switched on. It also
 * checks that two SMS results stop the service, and that the screen asks for device admin when
 * none is active and otherwise locks at once and holds a wake lock from the first screen-off.
 * nextStarted consumes the started intents it reads, so each search begins after the previous
 * match.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import static com.example.giken.wpkcall.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the headset-wait screen. */
@RunWith(RobolectricTestRunner.class)
public class WhitePhoneActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hookReleaseDialsAndTheScreenSurvivesAPause() {
        // Seeded with commit before the screen is built, so its first setup already reads them.
        prefs().edit().putBoolean("switch1", true).putBoolean("switch2", true).putString("initialCallNumber", "09011112222")
                .putInt("TimePicker_Hour", 7).putInt("TimePicker_Minute", 5).commit();
        ActivityController<WhitePhoneActivity> controller = Robolectric.buildActivity(WhitePhoneActivity.class).setup();
        WhitePhoneActivity screen = controller.get();
        assertNotNull(nextStarted(screen, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)); // asked before anything else
        assertEquals("09011112222", text(screen, R.id.text_viewWP2));
        // The hour and minute are shown zero-padded, so 7 and 5 become 07 and 05.
        assertEquals("07時05分", text(screen, R.id.text_viewWP5));
        // Exactly one alarm is scheduled.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        pressHook(screen);
        // A press and release both reach the screen; the status text changes, and a call intent to
        // the stored number follows.
        assertEquals("動作状況:検出", text(screen, R.id.text_viewWP1));
        assertEquals("tel:09011112222", nextStarted(screen, Intent.ACTION_CALL).getData().toString());
        // Pausing and resuming with the call started must not throw.
        controller.pause().resume();

        prefs().edit().putBoolean("switch2", false).commit();
        screen = Robolectric.setupActivity(WhitePhoneActivity.class);
        pressHook(screen);
        // With switch2 off, the hook still reaches the screen, but no call intent is started.
        assertNull(nextStarted(screen, Intent.ACTION_CALL));
    }

    @Test
    public void twoSmsResultsStopTheService() {
        Robolectric.setupActivity(WhitePhoneActivity.class);
        // Each call sends an ordered ACTION_SENT broadcast with the given code; the first OK
        // result leaves the service running and the second stops SmsService.
        smsResult(Activity.RESULT_OK);
        assertNull(shadowOf(app).getNextStoppedService());
        smsResult(Activity.RESULT_OK);
        assertEquals(SmsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void asksForDeviceAdminThenLocksAndWakesOnTheFirstScreenOff() {
        WhitePhoneActivity screen = Robolectric.setupActivity(WhitePhoneActivity.class);
        Intent request = nextStarted(screen, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        ComponentName admin = new ComponentName(app, DeviceReceiver.class);
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // Granting the request shows the toast, but the test still makes the admin active on its
        // own with the shadow below.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Registered As Admin", ShadowToast.getTextOfLatestToast());
        screen.finish();

        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        screen = Robolectric.setupActivity(WhitePhoneActivity.class);
        assertNull(nextStarted(screen, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN));
        // With the admin active, the screen locks the keyguard at once, but no wake lock exists
        // until the screen goes off.
        assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());
        assertNull(ShadowPowerManager.getLatestWakeLock());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wake.isHeld());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // the receiver is gone after the first
        idle();
        // The same lock is still the latest, so the second screen-off created no new wake lock.
        assertSame(wake, ShadowPowerManager.getLatestWakeLock());
    }
}
