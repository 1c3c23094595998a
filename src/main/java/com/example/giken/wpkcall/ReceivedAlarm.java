/*
 * Receives broadcasts and does nothing with them, since onReceive is empty.
 */
package com.example.giken.wpkcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceivedAlarm extends BroadcastReceiver {
    public ReceivedAlarm() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
