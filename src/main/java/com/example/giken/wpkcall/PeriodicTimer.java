/*
 * Schedules a Service to be started by AlarmManager at an exact wall-clock time. set wraps the
 * service class in a PendingIntent keyed by service_id and registers a wake-up alarm; setByTime
 * turns an hour and minute into the next matching instant in Tokyo time and passes it to set.
 * cancel rebuilds the same PendingIntent, so it only matches an alarm made with the same class and
 * id.
 */
package com.example.giken.wpkcall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

public class PeriodicTimer {
    /**
     * Used for building intents and reaching AlarmManager in every method.
     */
    private Context context;
    // コンストラクタ
    public PeriodicTimer(Context context) {
        this.context = context;
    }

    /**
     * Serviceをタイマーを使って自動起動する
     * @param launch_service 起動するService
     * @param duration_time 起動する時刻(ミリ秒)
     * @param service_id  サービスID
     * @param <T>  何でもOK
     */
    public<T> void set(Class<T> launch_service, long duration_time, int service_id ) {
        Intent serviceIntent = new Intent(this.context, launch_service);

        // The class plus service_id identify the PendingIntent, and FLAG_CANCEL_CURRENT drops any
        // existing one, so a second call with the same pair replaces the earlier alarm.
        PendingIntent servicePendingIntent = PendingIntent.getService(this.context, service_id, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // duration_time is an absolute epoch time in milliseconds, not a delay, because RTC_WAKEUP
        // uses wall-clock time and wakes the device.
        am.setExact(AlarmManager.RTC_WAKEUP	, duration_time, servicePendingIntent);
    }

    /**
     * Serviceをタイマーを使って指定した時間に起動する
     * @param launch_service 起動するService
     * @param <T>  何でもOK
     */
    public<T> void setByTime(Class<T> launch_service, int hour, int minuite, int service_id) {
        // タイムゾーンを東京に設定
        TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");

        // 起動したい目標の時間
        Calendar cal_target = Calendar.getInstance();
        // Setting the zone first makes hour and minute read as Tokyo local time whatever the
        // device zone is.
        cal_target.setTimeZone(tz);
        cal_target.set(Calendar.HOUR_OF_DAY, hour);
        cal_target.set(Calendar.MINUTE, minuite);
        // Only seconds are zeroed; the millisecond field keeps its current value.
        cal_target.set(Calendar.SECOND, 0);

        // 現在時刻
        Calendar cal_now = Calendar.getInstance();
        cal_now.setTimeZone(tz);

        // システム時刻を取得(ミリ秒)
        long target_ms = cal_target.getTimeInMillis();
        // Both are epoch milliseconds, so the comparison does not depend on zone.
        long now_ms = cal_now.getTimeInMillis();

        // 目標の時間が現在時刻の1分後より前の場合、次の日にセットする
        if (target_ms >= (now_ms + (1 * 60 * 1000))) {
            set(launch_service, target_ms, service_id);
        } else {
            // Example: at 08:59:30 a 09:00 target is only 30 s ahead, under the one-minute margin,
            // so it moves to 09:00 tomorrow; adding a day rolls month and year as needed.
            cal_target.add(Calendar.DAY_OF_MONTH, 1);
            target_ms = cal_target.getTimeInMillis();
            set(launch_service, target_ms, service_id);
        }
    }

    public<T> void cancel(Class<T> launch_service, long wake_time, int service_id ) {
        Intent serviceIntent = new Intent(this.context, launch_service);
        // Matching ignores the flag, so this resolves to the PendingIntent set registered for this
        // class and id.
        PendingIntent servicePendingIntent = PendingIntent.getService(this.context, service_id, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(servicePendingIntent);
    }

}
