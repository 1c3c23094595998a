/*
 * Exercises WhitePhoneRunActivity through its lifecycle with ActivityController. The tests cover
 * dialling on a headset-hook press, the call and SMS counters shown on screen and kept in
 * preferences, the settings summary and its error lines, the periodic-SMS alarm that exists while
 * the screen is resumed, and the release of the wake lock and call-state listener on destroy. Each
 * test seeds the default preferences before the screen is set up, and some change them before a
 * pause and resume. Screen text is read by view id through TestUi.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.PowerManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import static com.example.giken.wpkcall.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the run screen. */
@RunWith(RobolectricTestRunner.class)
public class RunScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hookReleaseWhileIdleDialsTheStoredNumberAndCountsIt() {
        prefs().edit().putBoolean("switch2", true).putString("initialCallNumber", "09011112222")
                .putInt("CallNumberOfTimes", 4).commit();
        ActivityController<WhitePhoneRunActivity> controller =
                Robolectric.buildActivity(WhitePhoneRunActivity.class).setup();
        WhitePhoneRunActivity run = controller.get();
        assertNotNull(nextStarted(run, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)); // no lock without admin
        pressHook(run);
        // A hook press while idle, with switch2 on, dials the stored number as a tel: URI and
        // turns text13 ON.
        assertEquals("tel:09011112222", nextStarted(run, Intent.ACTION_CALL).getData().toString());
        assertEquals("ON", text(run, R.id.text13));
        controller.pause().resume(); // the call screen comes and goes
        // The count goes from the seeded 4 to 5 only after the pause and resume, and CALL_ACTION
        // marks the call as placed by the app.
        assertEquals("5回", text(run, R.id.text11));
        assertEquals(5, prefs().getInt("CallNumberOfTimes", 0));
        assertTrue(prefs().getBoolean("CALL_ACTION", false));

        // button1 resets the call counter on screen and in preferences; the -1 default proves 0
        // was written.
        click(run, R.id.button1);
        assertEquals("0回", text(run, R.id.text11));
        assertEquals(0, prefs().getInt("CallNumberOfTimes", -1));
        // button5 closes the screen.
        click(run, R.id.button5);
        assertTrue(run.isFinishing());
    }

    @Test
    public void hookDialsNeitherBeforeAPressNorDuringACallNorWithCallingOff() {
        prefs().edit().putBoolean("switch2", true).putString("initialCallNumber", "09011112222").commit();
        ActivityController<WhitePhoneRunActivity> controller =
                Robolectric.buildActivity(WhitePhoneRunActivity.class).setup();
        WhitePhoneRunActivity run = controller.get();
        // A lone ACTION_UP, with no press before it, must not dial.
        run.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        assertNull(nextStarted(run, Intent.ACTION_CALL));

        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // While the telephony state is off-hook, a hook press is ignored.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        pressHook(run);
        assertNull(nextStarted(run, Intent.ACTION_CALL));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // switch2 off is applied through a pause and resume before the press; with nothing
        // dialled, the counter stays at 0.
        prefs().edit().putBoolean("switch2", false).commit();
        controller.pause().resume();
        pressHook(run);
        assertNull(nextStarted(run, Intent.ACTION_CALL));
        assertEquals(0, prefs().getInt("CallNumberOfTimes", 0));
    }

    @Test
    public void showsTheSettingsAndTheirErrors() {
        // With no numbers, no time and an empty dayOfWeekString, every error line appears, and the
        // unset hour and minute show as 00:00.
        prefs().edit().putBoolean("switch1", true).putBoolean("switch2", true)
                .putString("initialSMS1Name", "ＷＰ送信先1").putString("dayOfWeekString", "").commit();
        WhitePhoneRunActivity run = Robolectric.setupActivity(WhitePhoneRunActivity.class);
        assertEquals("送信先１：ＷＰ送信先1\n番号：なし", text(run, R.id.text2));
        assertEquals("時間：00:00\n曜日：なし", text(run, R.id.text4));
        assertEquals("発信設定エラー：発信先が登録されていません", text(run, R.id.text6));
        assertEquals("送信設定エラー：送信先が登録されていません", text(run, R.id.text7));
        assertEquals("送信設定エラー：曜日が設定されていません", text(run, R.id.text8));
        assertEquals("定時通報動作: ON", text(run, R.id.text21));
    }

    @Test
    public void smsResultsCountOncePerBatchOfBothNumbers() {
        // With both SMS numbers set, a batch is two results: the first leaves the count at 0, and
        // the second brings it to 1 and stops SmsService.
        prefs().edit().putString("initialSMS1Number", "0901").putString("initialSMS2Number", "0902").commit();
        WhitePhoneRunActivity run = Robolectric.setupActivity(WhitePhoneRunActivity.class);
        smsResult(Activity.RESULT_OK);
        assertEquals("0回", text(run, R.id.text12));
        smsResult(Activity.RESULT_OK);
        assertEquals("1回", text(run, R.id.text12));
        assertEquals(1, prefs().getInt("SendNumberOfTimes", 0));
        assertEquals(SmsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // a failure takes its place in the batch but is not counted
        smsResult(Activity.RESULT_OK);
        // The failure fills the second place of a new batch, so the service stops again, yet the
        // counter stays at 1.
        smsResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(1, prefs().getInt("SendNumberOfTimes", 0));
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void periodicSendingIsScheduledWhileShownAndKeptDuringACall() {
        // Both switches on and a time of 06:45 give exactly one alarm aimed at SmsService once the
        // screen is set up.
        prefs().edit().putBoolean("switch1", true).putBoolean("switch2", true).putString("initialCallNumber", "0901")
                .putInt("TimePicker_Hour", 6).putInt("TimePicker_Minute", 45).commit();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ActivityController<WhitePhoneRunActivity> controller =
                Robolectric.buildActivity(WhitePhoneRunActivity.class).setup();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(SmsService.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // Pausing with no call cancels the alarm and drops the headset-plug and ACTION_SENT
        // receivers.
        controller.pause();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getIntentFilter().hasAction(Intent.ACTION_HEADSET_PLUG)
                        || r.getIntentFilter().hasAction("ACTION_SENT")));

        controller.resume();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // A pause that follows a hook press is taken as the call screen coming up, so the alarm
        // stays.
        pressHook(controller.get());
        controller.pause();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void closingTheScreenReleasesItsWakeLockAndCallStateListeners() {
        prefs().edit().putInt("API_LVData", 35).commit(); // as the launcher stores it
        ActivityController<WhitePhoneRunActivity> controller =
                Robolectric.buildActivity(WhitePhoneRunActivity.class).setup();
        // After a pause and resume and a screen-off broadcast, the screen holds a wake lock, read
        // here as the latest one created.
        controller.pause().resume();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wake.isHeld());

        // Destroy must release the lock and drop the call-state listener: a later off-hook leaves
        // phoneState at CALL_STATE_IDLE.
        controller.pause().stop().destroy();
        assertFalse(wake.isHeld());
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(TelephonyManager.CALL_STATE_IDLE, controller.get().phoneState);
    }
}
