/*
 * On creation, reads two SMS numbers, a send time and seven weekday flags from default
 * preferences. If today's flag is set, it sends R.string.mail_body to each non-empty number, then
 * stops itself in either case. onDestroy schedules this same service again through
 * PeriodicTimer.setByTime at the stored hour and minute, so each run arms the next. Sending
 * happens in onCreate, so an instance sends only when freshly created.
 */
package com.example.giken.wpkcall;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import java.util.Calendar;

public class SmsService extends Service {
    final String ACTION_SENT = "ACTION_SENT";
    int hour = 0, min = 0;
    String smsNumber1 = "";
    String smsNumber2 = "";
    String destinationAddress;
    String destinationAddress1;
    String destinationAddress2;
    String scAddress;
    String text;
    PendingIntent sentIntent;
    /**
     * Index i pairs with Calendar.DAY_OF_WEEK value i + 1, so index 0 is Sunday and index 6 is
     * Saturday.
     */
    public boolean[] sendSetDow = {true, true, true, true, true, true, true};   // 曜日の送信有りなし
    private Boolean mon = false, tues = false, wed = false, thurs = false, fri = false, sat = false, sun = false;
    private Boolean sendFlgDayOfWeek = false;

    public SmsService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        destinationAddress1 = pref.getString("initialSMS1Number", "");
        destinationAddress2 = pref.getString("initialSMS2Number", "");
        // Defaults to -1 when unset, and the value is passed to setByTime unchanged.
        hour = pref.getInt("TimePicker_Hour", -1);  // 送信時刻
        min = pref.getInt("TimePicker_Minute", -1);  // 送信時刻

        // 曜日選択の読み込み
        String todayOfWeek = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)); // 何曜日か
        for (int i = 0; i < 7; i++) {
            sendSetDow[i] = pref.getBoolean("dayOfWeek_prefCheck" + i, false);
            // Example: on a Tuesday DAY_OF_WEEK is 3, so only dayOfWeek_prefCheck2 can set the
            // flag.
            if (sendSetDow[i] && i + 1 == Integer.parseInt(todayOfWeek)) { // i は0始まり、DAY_OF_WEEK は1始まりなので + 1
                sendFlgDayOfWeek = true; // 送信フラグにTrueを設定
            }
        }

        if (sendFlgDayOfWeek) { // 一致した場合は送信を実行
            // The same ACTION_SENT PendingIntent is shared by both messages and is broadcast after
            // each send attempt.
            sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_SENT), 0);
            scAddress = null;
            text = getString(R.string.mail_body);
            // An empty number skips that message.
            if (destinationAddress1.length() != 0) {
                SmsManager smsManager1 = SmsManager.getDefault();
                smsManager1.sendTextMessage(destinationAddress1, scAddress, text, sentIntent, null);
            }
            if (destinationAddress2.length() != 0) {
                SmsManager smsManager2 = SmsManager.getDefault();
                smsManager2.sendTextMessage(destinationAddress2, scAddress, text, sentIntent, null);
            }
            // Sent: stopping leads to onDestroy, which schedules the next run.
            stopSelf();
        } else
            { // 停止
                stopSelf();
            }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PeriodicTimer pt = new PeriodicTimer(getApplicationContext());
        // service_id -1 is the request code, so each reschedule replaces the previous alarm for
        // this service.
        pt.setByTime(SmsService.class, hour, min, -1);
    }

}
