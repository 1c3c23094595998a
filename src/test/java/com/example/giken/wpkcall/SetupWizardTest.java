/*
 * Drives each setup wizard screen through Robolectric the way a user would, then checks what the
 * screen wrote to the default SharedPreferences and which of the app's screens it started next.
 * Contacts come from a TestContacts provider that is installed freshly for every test, because
 * JUnit builds a new instance per test method. The pick and type helpers stand in for the two ways
 * of choosing a destination, the contact picker and a typed number. Each test reads the
 * started-activity queue with nextScreen, which consumes what it reads, so a later null means
 * nothing new was started.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.Collections;

import static com.example.giken.wpkcall.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 6: the setup wizard, screen by screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Registered under the contacts authority, so the screens' contact picks and lookups, and
     * their inserts of typed numbers, reach this in-memory provider.
     */
    private final TestContacts contacts = TestContacts.install();

    /** The contact picker hands back the chosen contact. */
    private void pick(Activity screen, Uri contact) {
        click(screen, R.id.initial1Button1);
        // The intent the screen started for its result must be handed back to receiveResult so
        // that the result reaches the screen's own result handler.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The result carries only the contact URI, as TestContacts.add returns it; the screen has
        // to query the provider for the name and numbers.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
    }

    /** Types a number: the fixed name is announced, the number entered, the contact added. */
    private void type(Activity screen, String number) {
        click(screen, R.id.initial1Button2);
        // Dismisses the announcement of the fixed name; the dialog shown next has an EditText as
        // its view, which is filled in before the next OK.
        clickOk();
        ((EditText) shadowOf(dialog()).getView()).setText(number);
        clickOk();
        // After the number is submitted, a confirmation with dialog7 is expected, and it must be
        // dismissed before the screen continues.
        assertEquals(app.getString(R.string.dialog7), message());
        clickOk();
    }

    @Test
    public void callDestinationByContactWithOneNumber() {
        // Adding a second contact under the same name first means the stored number can only match
        // if the screen looks numbers up by the picked contact rather than by its name.
        contacts.add("山田", "0311112222"); // another contact of the same name
        Uri yamada = contacts.add("山田", "09011112222");
        InitialSetCallActivity screen = Robolectric.setupActivity(InitialSetCallActivity.class);
        pick(screen, yamada);
        click(screen, R.id.initial1Next);
        assertEquals("山田", prefs().getString("initialCallName", ""));
        assertEquals("09011112222", prefs().getString("initialCallNumber", ""));
        // The default passed here is false, so the assertion shows that the screen actually wrote
        // the flag.
        assertTrue(prefs().getBoolean("switch2", false));
        assertEquals(InitialSetSMS1Activity.class.getName(), nextScreen(screen));

        // A contact with no numbers is rejected: the error names the destination, the earlier name
        // stays stored, and no new screen starts.
        pick(screen, contacts.add("田中")); // no number: the last one is not kept for this name
        click(screen, R.id.initial1Next);
        assertEquals("\n発信先" + app.getString(R.string.dialog4), message());
        assertEquals("山田", prefs().getString("initialCallName", ""));
        assertNull(nextScreen(screen));
    }

    @Test
    public void theFirstCallScreenDropsTheEarlierNumberOnANewPick() {
        Uri yamada = contacts.add("山田", "09011112222");
        InitialActivity1 screen = Robolectric.setupActivity(InitialActivity1.class);
        pick(screen, yamada);
        click(screen, R.id.initial1Next);
        assertEquals("09011112222", prefs().getString("initialphoneNumber", ""));
        // Drains the first Next's start so that the null below refers only to the second Next.
        nextScreen(screen);

        pick(screen, contacts.add("田中"));
        click(screen, R.id.initial1Next);
        assertEquals("山田", prefs().getString("initialphoneName", ""));
        assertNull(nextScreen(screen));
    }

    @Test
    public void callDestinationByContactWithTwoNumbersTakesTheChosenOne() {
        Uri sato = contacts.add("佐藤", "0311112222", "08033334444");
        InitialSetCallActivity screen = Robolectric.setupActivity(InitialSetCallActivity.class);
        pick(screen, sato);
        // With two numbers, a chooser titled with the contact's name appears; item 1 is the second
        // number added, 08033334444, which then shows in text2.
        assertEquals("佐藤", shadowOf(dialog()).getTitle());
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("08033334444", text(screen, R.id.text2));
        click(screen, R.id.initial1Next);
        assertEquals("08033334444", prefs().getString("initialCallNumber", ""));
    }

    @Test
    public void callDestinationByTypedNumberIsAddedToTheContacts() {
        InitialSetCallActivity screen = Robolectric.setupActivity(InitialSetCallActivity.class);
        click(screen, R.id.initial1Button2);
        clickOk();
        // Confirming the number dialog with the field left empty gives the same error as a contact
        // without a number.
        clickOk(); // the number left empty
        assertEquals("\n発信先" + app.getString(R.string.dialog4), message());
        type(screen, "0120000111");
        // Exactly one number is stored under the fixed name, so the screen must have inserted both
        // a name row and a number row through the provider.
        assertEquals(Collections.singletonList("0120000111"), contacts.numbersOf("ＷＰ発信先"));
        assertEquals("ＷＰ発信先", prefs().getString("initialCallName", ""));
        assertEquals("0120000111", prefs().getString("initialCallNumber", ""));
        assertEquals(InitialSetSMS1Activity.class.getName(), nextScreen(screen));
    }

    @Test
    public void nextWithoutANameShowsTheErrorAndStoresNothing() {
        InitialSetCallActivity screen = Robolectric.setupActivity(InitialSetCallActivity.class);
        click(screen, R.id.initial1Next);
        assertEquals("発信先" + app.getString(R.string.dialogT5), shadowOf(dialog()).getTitle());
        assertEquals(app.getString(R.string.dialog3), message());
        // contains rather than a default value, because nothing at all may have been written.
        assertFalse(prefs().contains("initialCallNumber"));
        assertNull(nextScreen(screen));
    }

    @Test
    public void notUsingCallingTurnsItOff() {
        InitialSetCallActivity screen = Robolectric.setupActivity(InitialSetCallActivity.class);
        click(screen, R.id.initial1NotUse);
        // The default passed here is true, so false shows that the flag was written.
        assertFalse(prefs().getBoolean("switch2", true));
        assertEquals(InitialSetSMS1Activity.class.getName(), nextScreen(screen));
    }

    @Test
    public void smsDestination1() {
        InitialSetSMS1Activity screen = Robolectric.setupActivity(InitialSetSMS1Activity.class);
        type(screen, "09055556666");
        assertEquals("ＷＰ送信先1", prefs().getString("initialSMS1Name", ""));
        assertEquals("09055556666", prefs().getString("initialSMS1Number", ""));
        assertTrue(prefs().getBoolean("switch1", false));
        assertEquals(InitialSetSMS2Activity.class.getName(), nextScreen(screen));
    }

    @Test
    public void notUsingSmsSkipsToTheFinalCheck() {
        InitialSetSMS1Activity screen = Robolectric.setupActivity(InitialSetSMS1Activity.class);
        click(screen, R.id.initial1NotUse);
        assertFalse(prefs().getBoolean("switch1", true));
        // The null defaults show that these keys are written as empty strings, not merely left
        // absent.
        assertEquals("", prefs().getString("initialSMS2Number", null));
        assertEquals("", prefs().getString("dayOfWeekString", null));
        assertEquals(InitialSetFinalCheckActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void smsDestination2() {
        Uri suzuki = contacts.add("鈴木", "07077778888");
        InitialSetSMS2Activity screen = Robolectric.setupActivity(InitialSetSMS2Activity.class);
        pick(screen, suzuki);
        click(screen, R.id.initial1Next);
        assertEquals("鈴木", prefs().getString("initialSMS2Name", ""));
        assertEquals("07077778888", prefs().getString("initialSMS2Number", ""));
        assertEquals(InitialSetSMSTimeActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void sendTimeAndWeekdays() {
        InitialSetSMSTimeActivity screen = Robolectric.setupActivity(InitialSetSMSTimeActivity.class);
        // The screen starts at midnight; updateTime(7, 30) followed by OK shows a zero-padded
        // 07:30.
        assertEquals("00:00", text(screen, R.id.text2));
        click(screen, R.id.initial1Button1);
        ((TimePickerDialog) dialog()).updateTime(7, 30);
        clickOk();
        assertEquals("07:30", text(screen, R.id.text2));

        click(screen, R.id.initial1Button2);
        assertEquals(Arrays.asList("日", "月", "火", "水", "木", "金", "土"),
                Arrays.asList(app.getResources().getStringArray(R.array.entries_day_of_the_week_list_preference)));
        // All seven days start checked, so clicking items 0 and 6 unchecks the first and last; the
        // remaining five are joined with commas in list order.
        shadowOf(dialog()).clickOnItem(0); // 日 off
        shadowOf(dialog()).clickOnItem(6); // 土 off
        clickOk();
        assertEquals("月,火,水,木,金", text(screen, R.id.text1));

        click(screen, R.id.initial1Next);
        assertEquals(7, prefs().getInt("TimePicker_Hour", -1));
        assertEquals(30, prefs().getInt("TimePicker_Minute", -1));
        assertEquals("月,火,水,木,金", prefs().getString("dayOfWeekString", ""));
        // The per-day flags are indexed like the list; each default is the opposite of the
        // expected value, so each must have been written.
        assertFalse(prefs().getBoolean("dayOfWeek_prefCheck0", true));
        assertTrue(prefs().getBoolean("dayOfWeek_prefCheck1", false));
        assertFalse(prefs().getBoolean("dayOfWeek_prefCheck6", true));
        assertEquals(InitialSetFinalCheckActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void resetGivesMidnightOnEveryDay() {
        InitialSetSMSTimeActivity screen = Robolectric.setupActivity(InitialSetSMSTimeActivity.class);
        click(screen, R.id.initial1Button2);
        // Unchecks item 3 first, so the reset is seen to bring it back along with the hour.
        shadowOf(dialog()).clickOnItem(3);
        clickOk();
        click(screen, R.id.initial1NotUse);
        assertEquals("日,月,火,水,木,金,土", text(screen, R.id.text1));
        assertEquals(0, prefs().getInt("TimePicker_Hour", -1));
        assertTrue(prefs().getBoolean("dayOfWeek_prefCheck3", false));
    }

    @Test
    public void finalCheckShowsTheSetupAndItsButtonEndsIt() {
        // commit writes synchronously, so the screen reads these values when it is created.
        prefs().edit().putString("initialCallName", "山田").putString("initialCallNumber", "09011112222")
                .putString("initialSMS1Name", "ＷＰ送信先1").putString("initialSMS1Number", "")
                .putInt("TimePicker_Hour", 9).putInt("TimePicker_Minute", 5)
                .putString("dayOfWeekString", "月,水").putBoolean("switch2", true).commit();
        InitialSetFinalCheckActivity screen = Robolectric.setupActivity(InitialSetFinalCheckActivity.class);
        assertEquals("発信先：山田 [09011112222]", text(screen, R.id.text1));
        // The empty SMS1 number is shown as a placeholder inside the brackets, and 9 and 5 are
        // padded to 09:05.
        assertEquals("送信先１：ＷＰ送信先1 [なし]", text(screen, R.id.text2));
        assertEquals("送信時間： [09:05]", text(screen, R.id.text4));
        assertEquals("送信曜日： [月,水]", text(screen, R.id.text5));
        assertEquals("発信機能：ON", text(screen, R.id.text6));
        // switch1 is never set here, so the periodic sending shows OFF, while switch2 gives ON.
        assertEquals("定期送信機能：OFF", text(screen, R.id.text7));

        click(screen, R.id.initial1Next);
        // Ending the wizard stores InitialState as 1 and starts the main screen.
        assertEquals(1, prefs().getInt("InitialState", 0));
        Intent launcher = shadowOf(screen).getNextStartedActivity();
        assertEquals(WhitePhoneMainActivity.class.getName(), launcher.getComponent().getClassName());

        // the launcher, its gates passed, now opens the menu
        ShadowBuild.setModel("MO-01K");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.SEND_SMS, android.Manifest.permission.CALL_PHONE);
        shadowOf(app.getSystemService(android.app.admin.DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, DeviceReceiver.class));
        Activity main = Robolectric.buildActivity(WhitePhoneMainActivity.class, launcher).setup().get();
        assertEquals(WhitePhoneMenuActivity.class.getName(), nextScreen(main));
    }
}
