/*
 * Covers the menu's five buttons, each opening its own screen, and the start-at-boot option. A
 * boot broadcast starts nothing until the menu's checkbox has stored checkbox_preference as true;
 * after that, a boot broadcast starts the run screen in a new task.
 */
package com.example.giken.wpkcall;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.giken.wpkcall.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 7, the menu, and job 11, start at boot, which the menu's option switches on. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachButtonOpensItsScreen() {
        WhitePhoneMenuActivity menu = Robolectric.setupActivity(WhitePhoneMenuActivity.class);
        click(menu, R.id.menuRunButton);
        assertEquals(WhitePhoneRunActivity.class.getName(), nextScreen(menu));
        click(menu, R.id.menuCallButton);
        assertEquals(WhitePhoneSetCallNumberActivity.class.getName(), nextScreen(menu));
        click(menu, R.id.menuSMS1Button);
        assertEquals(WhitePhoneSetSMS1Activity.class.getName(), nextScreen(menu));
        click(menu, R.id.menuSMS2Button);
        assertEquals(WhitePhoneSetSMS2Activity.class.getName(), nextScreen(menu));
        click(menu, R.id.menuTimeButton);
        assertEquals(WhitePhoneSetSMSTimeActivity.class.getName(), nextScreen(menu));
    }

    @Test
    public void startAtBootOpensTheRunScreenOnlyOnceTheOptionIsSet() {
        // Before the option is set, the boot broadcast, once idle delivers it, must start no
        // activity.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        WhitePhoneMenuActivity menu = Robolectric.setupActivity(WhitePhoneMenuActivity.class);
        click(menu, R.id.menuAutoRunCheck);
        assertTrue(prefs().getBoolean("checkbox_preference", false));
        // A second menu shows the box checked, so the value comes from preferences, not from the
        // first screen.
        assertTrue(((CheckBox) Robolectric.setupActivity(WhitePhoneMenuActivity.class)
                .findViewById(R.id.menuAutoRunCheck)).isChecked());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WhitePhoneRunActivity.class.getName(), started.getComponent().getClassName());
        // The masked compare checks only that FLAG_ACTIVITY_NEW_TASK is among the flags, which
        // Android needs when an activity is started from a receiver's context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
