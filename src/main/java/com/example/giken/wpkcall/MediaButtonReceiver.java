/*
 * Broadcast receiver whose onReceive is empty, so every broadcast it receives is ignored.
 */
package com.example.giken.wpkcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaButtonReceiver extends BroadcastReceiver {

    private String tag = "MediaButtonReceiver";
    private Context appContext;

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }

}
