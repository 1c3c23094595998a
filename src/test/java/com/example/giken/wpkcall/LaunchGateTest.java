/*
 * Drives the launcher WhitePhoneMainActivity through its gates in order: a model check, a dialog
 * before the permission request, the request for contacts, SMS and call permissions, a dialog
 * before the device-admin request, and then the first setup screen. The first test passes each
 * gate, then shows that a later start with setup done and admin active goes straight to the menu
 * and finishes. The second refuses each gate in turn and checks that gate's dialog and that its OK
 * closes the app. Dialogs are compared by string resource.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.SEND_SMS;
import static com.example.giken.wpkcall.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher's gates. */
@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String[] PERMISSIONS = {READ_CONTACTS, SEND_SMS, CALL_PHONE};
    /**
     * Zero is PackageManager.PERMISSION_GRANTED, one entry for each permission in PERMISSIONS.
     */
    private static final int[] GRANTED = {0, 0, 0};

    @Test
    public void gatesInOrderThenFirstStartOpensSetupAndLaterStartsTheMenu() {
        ShadowBuild.setModel("SO-02J");
        WhitePhoneMainActivity launcher = Robolectric.setupActivity(WhitePhoneMainActivity.class);
        assertEquals(app.getString(R.string.dialog8), message());
        clickOk();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Empty arrays mean the request was cut short, so the launcher must neither finish nor
        // move on.
        launcher.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]); // interrupted
        assertFalse(launcher.isFinishing());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // With all three granted, the next gate is dialog10, whose OK asks for device admin.
        launcher.onRequestPermissionsResult(request.requestCode, PERMISSIONS, GRANTED);
        assertEquals(app.getString(R.string.dialog10), message());
        clickOk();
        Intent adminRequest = shadowOf(launcher).peekNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, adminRequest.getAction());
        // RESULT_OK for the admin request opens the first setup screen, and by then the model is
        // stored under ModelData.
        shadowOf(launcher).receiveResult(adminRequest, Activity.RESULT_OK, null);
        assertEquals(InitialSetCallActivity.class.getName(), nextScreen(launcher));
        assertEquals("SO-02J", prefs().getString("ModelData", ""));

        // setup done, rights already given: straight to the menu
        prefs().edit().putInt("InitialState", 1).commit();
        // InitialState 1, the permissions granted above and DeviceReceiver as active admin
        // together let a new launcher skip every gate.
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, DeviceReceiver.class));
        launcher = Robolectric.setupActivity(WhitePhoneMainActivity.class);
        assertEquals(WhitePhoneMenuActivity.class.getName(), nextScreen(launcher));
        // The launcher finishes itself once the menu is started.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void eachRefusalShowsItsDialogWhoseOkClosesTheApp() {
        // This model is refused at the first gate with dialog13, before any permission is
        // requested.
        ShadowBuild.setModel("Pixel 9");
        WhitePhoneMainActivity launcher = Robolectric.setupActivity(WhitePhoneMainActivity.class);
        assertEquals(app.getString(R.string.dialog13), message());
        clickOk();
        assertTrue(launcher.isFinishing());

        ShadowBuild.setModel("Android SDK built for x86");
        launcher = Robolectric.setupActivity(WhitePhoneMainActivity.class);
        clickOk();
        // One denial out of three, here SEND_SMS, is enough for dialog9.
        launcher.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertEquals(app.getString(R.string.dialog9), message());
        clickOk();
        assertTrue(launcher.isFinishing());

        // With the permissions held, the flow reaches the admin request; cancelling it shows
        // dialog11, and no next screen opens.
        shadowOf(app).grantPermissions(PERMISSIONS);
        launcher = Robolectric.setupActivity(WhitePhoneMainActivity.class);
        clickOk();
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.dialog11), message());
        clickOk();
        assertTrue(launcher.isFinishing());
        assertNull(nextScreen(launcher));
    }
}
