/*
 * On any broadcast it receives, reads the checkbox_preference flag (false if unset) and, when it
 * is true, starts WhitePhoneRunActivity.
 */
package com.example.giken.wpkcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StartupReceiver extends BroadcastReceiver {
    private static final String TAG = "StartupReceiver";

    public void onReceive(Context context, Intent intent) {
        //共有プリファレンスの設定取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean autoRun = pref.getBoolean("checkbox_preference",false);
        //自動起動の場合
        if (autoRun){
            //start WhitePhone
            Intent intentActivity = new Intent(context, WhitePhoneRunActivity.class);
            // A receiver's context is not an Activity, so the activity must be started in a new
            // task.
            intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentActivity);
        }
    }
}
