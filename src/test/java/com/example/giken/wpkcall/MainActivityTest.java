/*
 * Tests MainActivity, the second launcher entry. On start it opens the menu and shows the
 * permission dialog. Its switches write switch1 and switch2, and its list and button open the
 * time, call-number and working screens. After the permission request it either opens the first
 * setup or, on any refusal, shows dialog9, whose OK finishes it.
 */
package com.example.giken.wpkcall;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.SEND_SMS;
import static com.example.giken.wpkcall.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the main screen, the app's second launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchesStoreTheirKeysAndTheListAndButtonOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first screen started is the menu, opened as soon as MainActivity is set up.
        assertEquals(WhitePhoneMenuActivity.class.getName(), nextScreen(main));
        click(main, R.id.switch1);
        assertTrue(prefs().getBoolean("switch1", false));
        click(main, R.id.switch2);
        assertTrue(prefs().getBoolean("switch2", false));
        // A second click turns switch2 back off; reading it with default true proves false was
        // stored.
        click(main, R.id.switch2);
        assertFalse(prefs().getBoolean("switch2", true));

        ListView list = main.findViewById(R.id.fruitlist);
        // Item 0 opens the time screen and item 1 the call-number screen; the test relies on
        // positions, not labels.
        shadowOf(list).performItemClick(0);
        assertEquals(WhitePhoneSetSMSTimeActivity.class.getName(), nextScreen(main));
        shadowOf(list).performItemClick(1);
        assertEquals(WhitePhoneSetCallNumberActivity.class.getName(), nextScreen(main));
        click(main, R.id.activebutton);
        assertEquals(WhitePhoneActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void permissionGateLeadsToTheFirstSetupOrClosesOnRefusal() {
        String[] permissions = {READ_CONTACTS, SEND_SMS, CALL_PHONE};
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        nextScreen(main); // the menu
        assertEquals(app.getString(R.string.dialog8), message());
        clickOk();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        // As in the launcher, empty result arrays leave the screen open and waiting.
        main.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]); // interrupted
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(request.requestCode, permissions, new int[]{0, 0, 0});
        assertEquals(InitialSetCallActivity.class.getName(), nextScreen(main));

        // A fresh instance shows the dialog again; this time request code 1 comes back with
        // CALL_PHONE denied.
        main = Robolectric.setupActivity(MainActivity.class);
        clickOk();
        main.onRequestPermissionsResult(1, permissions, new int[]{0, 0, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.dialog9), message());
        clickOk();
        assertTrue(main.isFinishing());
    }
}
