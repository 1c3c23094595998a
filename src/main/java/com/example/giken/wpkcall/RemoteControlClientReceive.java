/*
 * Writes one debug log line for every broadcast received and ignores the intent's contents
 * entirely.
 */
package com.example.giken.wpkcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RemoteControlClientReceive extends BroadcastReceiver {
    // メディアボタンが押下された時の挙動
    public void onReceive(Context context, Intent intent) {
        Log.d("RemoteControl","start");
    }
}
