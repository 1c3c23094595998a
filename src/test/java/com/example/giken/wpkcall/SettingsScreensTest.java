/*
 * Checks the settings screens. The three destination screens run in one loop over their classes
 * and preference keys: each shows the stored name and number, takes a contact from the picker and
 * stores it on initial1Next. The time screen shows the stored time and weekdays, preselects the
 * days named in dayOfWeekString, and stores a new time while leaving the days as they were.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.giken.wpkcall.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: each settings screen shows the stored values, stores a change and closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void destinationScreensShowTheirStoredContactAndStoreANewOne() {
        // The Uri returned by add is what each picker result carries below.
        TestContacts contacts = TestContacts.install();
        Uri kato = contacts.add("加藤", "0451234567");
        Object[][] screens = {
                {WhitePhoneSetCallNumberActivity.class, "initialCallName", "initialCallNumber"},
                {WhitePhoneSetSMS1Activity.class, "initialSMS1Name", "initialSMS1Number"},
                {WhitePhoneSetSMS2Activity.class, "initialSMS2Name", "initialSMS2Number"}};
        for (Object[] screen : screens) {
            String nameKey = (String) screen[1];
            String numberKey = (String) screen[2];
            // The old values include their key, so a screen showing another screen's keys fails.
            prefs().edit().putString(nameKey, "旧" + nameKey).putString(numberKey, "000" + numberKey).commit();
            Activity settings = Robolectric.setupActivity(((Class<?>) screen[0]).asSubclass(Activity.class));
            assertEquals("旧" + nameKey, text(settings, R.id.text1));
            assertEquals("000" + numberKey, text(settings, R.id.text2));

            click(settings, R.id.initial1Button1);
            // initial1Button1 starts the contact picker for a result; answering RESULT_OK with the
            // contact's Uri fills in its name and number.
            Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
            shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(kato));
            // initial1Next stores the picked contact and finishes the screen.
            click(settings, R.id.initial1Next);
            assertEquals("加藤", prefs().getString(nameKey, ""));
            assertEquals("0451234567", prefs().getString(numberKey, ""));
            assertTrue(settings.isFinishing());
        }
    }

    @Test
    public void timeScreenShowsTheStoredTimeAndDaysAndStoresANewTime() {
        // dayOfWeekString 月,金 should preselect Monday at index 1, while Sunday at index 0 is
        // stored unchecked.
        prefs().edit().putInt("TimePicker_Hour", 8).putInt("TimePicker_Minute", 15)
                .putString("dayOfWeekString", "月,金")
                .putBoolean("dayOfWeek_prefCheck0", false).commit();
        WhitePhoneSetSMSTimeActivity settings = Robolectric.setupActivity(WhitePhoneSetSMSTimeActivity.class);
        // The stored 8 and 15 show zero-padded as 08:15.
        assertEquals("08:15", text(settings, R.id.text2));
        assertEquals("月,金", text(settings, R.id.text1));

        // initial1Button2 opens the weekday dialog; cancelling it keeps the stored days.
        click(settings, R.id.initial1Button2);
        assertFalse(dialog().getListView().isItemChecked(0));
        assertTrue(dialog().getListView().isItemChecked(1));
        dialog().cancel();

        // initial1Button1 opens a time picker here; 21:00 confirmed with OK is stored on
        // initial1Next, and the days stay 月,金.
        click(settings, R.id.initial1Button1);
        ((TimePickerDialog) dialog()).updateTime(21, 0);
        clickOk();
        click(settings, R.id.initial1Next);
        assertEquals(21, prefs().getInt("TimePicker_Hour", -1));
        assertEquals(0, prefs().getInt("TimePicker_Minute", -1));
        assertEquals("月,金", prefs().getString("dayOfWeekString", ""));
        assertTrue(settings.isFinishing());
    }
}
