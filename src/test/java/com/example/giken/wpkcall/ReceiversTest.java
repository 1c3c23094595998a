/*
 * Checks that the manifest routes ACTION_MEDIA_BUTTON to RemoteControlClientReceive and
 * MediaButtonReceiver, and an explicit intent to AlarmBroadcastReceiver, judged by the log and
 * toast they leave. It also checks that each Secret holds its own 16-byte AES key.
 */
package com.example.giken.wpkcall;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.example.giken.wpkcall.TestUi.idle;
import static org.junit.Assert.*;

/** Job 15: the media-button and alarm receivers are reached by their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mediaButtonAndAlarmBroadcastsReachTheirReceivers() {
        Intent mediaButton = new Intent(Intent.ACTION_MEDIA_BUTTON);
        List<String> receivers = new ArrayList<>();
        // Resolving through the package manager tests the manifest's declarations, apart from what
        // the receivers do once reached.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(mediaButton, 0)) {
            receivers.add(info.activityInfo.name);
        }
        assertTrue(receivers.contains(RemoteControlClientReceive.class.getName()));
        assertTrue(receivers.contains(MediaButtonReceiver.class.getName()));
        app.sendBroadcast(mediaButton);
        idle();
        // Only the first log entry under the tag is checked; its message "start" shows that a
        // receiver ran.
        assertEquals("start", ShadowLog.getLogsForTag("RemoteControl").get(0).msg);

        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
        idle();
        assertEquals("Received ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSecretKeyIsAnAesKeyThatTheAppDoesNotCarry() {
        Secret secret = new Secret();
        assertEquals("AES", secret.key.getAlgorithm());
        assertEquals(16, secret.key.getEncoded().length);
        // Two instances giving different bytes shows that the key is made per instance, not fixed.
        assertFalse(Arrays.equals(secret.key.getEncoded(), new Secret().key.getEncoded()));
    }
}
