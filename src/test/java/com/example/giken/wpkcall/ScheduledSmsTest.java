/*
 * Tests SmsService. When created, it sends mail_body to each non-empty stored number if today's
 * weekday box is checked, and it stops itself either way. When destroyed, it schedules its next
 * start at the stored hour and minute. A run screen is set up so that sent reports have a screen
 * to count them.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Calendar;
import java.util.TimeZone;

import static com.example.giken.wpkcall.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the SMS sent at the set time on the checked weekdays. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledSmsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Calendar.SUNDAY is 1 and SATURDAY is 7, so the index runs from 0 to 6 and matches the
     * dayOfWeek_prefCheck0 to 6 keys; on a Wednesday it is 4 - 1 = 3.
     */
    private final int todayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 0 = 日

    /**
     * Shadow of the default SmsManager; it records only the last text message sent.
     */
    private ShadowSmsManager radio() {
        return shadowOf(SmsManager.getDefault());
    }

    @Test
    public void sendsTheBodyToBothNumbersTodayAndSchedulesTheNextRunAtTheSetTime() throws Exception {
        prefs().edit().putString("initialSMS1Number", "0901").putString("initialSMS2Number", "0902")
                .putInt("TimePicker_Hour", 6).putInt("TimePicker_Minute", 30)
                .putBoolean("dayOfWeek_prefCheck" + todayIndex, true).commit();
        // The run screen exists before the reports below arrive, so it can count them.
        WhitePhoneRunActivity run = Robolectric.setupActivity(WhitePhoneRunActivity.class);

        ServiceController<SmsService> service = Robolectric.buildService(SmsService.class).create();
        ShadowSmsManager.TextSmsParams sent = radio().getLastSentTextMessageParams();
        // Only the last message is recorded, so the destination 0902 shows that the second number
        // was sent last.
        assertEquals("0902", sent.getDestinationAddress());
        assertEquals(app.getString(R.string.mail_body), sent.getText());

        // the radio reports both messages sent: the run screen counts one report
        PendingIntent report = sent.getSentIntent();
        // The one recorded sent intent is fired twice with RESULT_OK, which completes a batch of
        // two.
        report.send(app, Activity.RESULT_OK, null);
        report.send(app, Activity.RESULT_OK, null);
        idle();
        assertEquals("1回", text(run, R.id.text12));

        // Destroying the service schedules the next alarm.
        service.destroy();
        ShadowAlarmManager.ScheduledAlarm next =
                shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(SmsService.class.getName(),
                shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        // The trigger time is converted in the Asia/Tokyo zone before its hour and minute are
        // compared with the stored 6 and 30.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        at.setTimeInMillis(next.triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger must lie after now, even when 06:30 has already passed today.
        assertTrue(next.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void anEmptyNumberIsSkippedAndAnUncheckedDaySendsNothing() {
        // The empty second number is skipped, so 0901 is the only message and the last one
        // recorded.
        prefs().edit().putString("initialSMS1Number", "0901").putString("initialSMS2Number", "")
                .putBoolean("dayOfWeek_prefCheck" + todayIndex, true).commit();
        SmsService sending = Robolectric.buildService(SmsService.class).create().get();
        assertEquals("0901", radio().getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(sending).isStoppedBySelf()); // so that the next start sends again

        // Clearing the record first lets the null check below prove that nothing was sent.
        radio().clearLastSentTextMessageParams();
        // The check moves from today to tomorrow, where (todayIndex + 1) % 7 wraps Saturday 6 to
        // Sunday 0, so the service sends nothing and still stops itself.
        prefs().edit().putBoolean("dayOfWeek_prefCheck" + todayIndex, false)
                .putBoolean("dayOfWeek_prefCheck" + (todayIndex + 1) % 7, true).commit();
        SmsService service = Robolectric.buildService(SmsService.class).create().get();
        assertNull(radio().getLastSentTextMessageParams());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
