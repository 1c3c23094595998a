/*
 * Shows a long toast each time the receiver is triggered, without reading anything from the
 * incoming intent.
 */
package com.example.giken.wpkcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Received ", Toast.LENGTH_LONG).show();
    }
}
