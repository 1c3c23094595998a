/*
 * Final confirmation screen of the initial setup: it reads the values the earlier screens stored
 * in the default shared preferences and shows them as a seven-line summary. Its button marks setup
 * as done by storing InitialState 1 and opens WhitePhoneMainActivity. Three sharedWrite overloads
 * store a string, integer or boolean with a synchronous commit. dispatchKeyEvent consumes volume
 * and headset-hook keys while this screen is shown.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InitialSetFinalCheckActivity extends Activity {

    private Context context;    // Context
    private int waitperiod;

    /**
     * Holds the call number read in readInitialSetData; it is replaced by なし when empty, for
     * display.
     */
    String CallNumber = "";

    /* 画面生成 */
    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.initialsetfinallayout);

        // Runs once per creation, so values changed elsewhere after this screen opens are not
        // shown until it is recreated.
        readInitialSetData();
    }


    /**
     * Missing keys fall back to defaults: empty strings, 0 for hour and minute, なし for the day
     * string and false for both switches.
     */
    public void readInitialSetData(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // 値を取り出すには下記のようにする

        String CallName = pref.getString("initialCallName", "");
        CallNumber = pref.getString("initialCallNumber", "");

        String SMS1Name = pref.getString("initialSMS1Name", "");
        String SMS2Name = pref.getString("initialSMS2Name", "");

        String SMS1Number = pref.getString("initialSMS1Number", "");
        String SMS2Number = pref.getString("initialSMS2Number", "");

        int hour = pref.getInt("TimePicker_Hour", 0);
        int min = pref.getInt("TimePicker_Minute", 0);
        String DoWChar = pref.getString("dayOfWeekString", "なし");
        Boolean callSetState = pref.getBoolean("switch2", false);
        Boolean periodicSetState = pref.getBoolean("switch1", false);

        //テキストビュー群の準備
        TextView textView1 = (TextView)findViewById(R.id.text1);
        TextView textView2 = (TextView)findViewById(R.id.text2);
        TextView textView3 = (TextView)findViewById(R.id.text3);
        TextView textView4 = (TextView)findViewById(R.id.text4);
        TextView textView5 = (TextView)findViewById(R.id.text5);
        TextView textView6 = (TextView)findViewById(R.id.text6);
        TextView textView7 = (TextView)findViewById(R.id.text7);

        // Empty numbers and an empty day string are shown as なし, while names stay blank.
        if(CallNumber.equals("")) CallNumber = "なし";
        if(SMS1Number.equals("")) SMS1Number = "なし";
        if(SMS2Number.equals("")) SMS2Number = "なし";
        if(DoWChar.equals("")) DoWChar = "なし";

        textView1.setText("発信先：" + CallName + " [" + CallNumber + "]");
        textView2.setText("送信先１：" + SMS1Name + " [" + SMS1Number + "]");
        textView3.setText("送信先２：" + SMS2Name + " [" + SMS2Number + "]");
        // Hour and minute are zero-padded, so 7 and 5 show as 07:05 and unset values show as
        // 00:00.
        textView4.setText("送信時間： [" + String.format("%02d:%02d", hour, min) + "]");
        textView5.setText("送信曜日： [" + DoWChar + "]");
        // switch2 is written by the call setup screen and switch1 by the first SMS setup screen.
        if(callSetState){
            textView6.setText("発信機能：" + "ON");
        } else {
            textView6.setText("発信機能：" + "OFF");
        }

        if(periodicSetState){
            textView7.setText("定期送信機能：" + "ON");
        } else {
            textView7.setText("定期送信機能：" + "OFF");
        }


        // ボタン押下時の動作（決定して終了）
        final Button button4 = (Button) findViewById(R.id.initial1Next);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWpMain();
            }
        });

    }

    /**
     * InitialState 1 is committed before the main screen starts. CLEAR_TOP closes any activities
     * above an existing WhitePhoneMainActivity in the task instead of stacking another one.
     */
    public void startWpMain(){
        // 値をセット
        sharedWrite("InitialState", 1);

        //　Intentのインスタンス生成
        Intent intent = new Intent(this, WhitePhoneMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //遷移先の画面を起動
        startActivity(intent);

    }

    /**
     * Each overload commits synchronously, so the value is stored before the next statement runs,
     * for example before startActivity.
     */
    public void sharedWrite(String key, String data){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        // 値をセット
        editor.putString(key, data);
        // コミット
        editor.commit();
    }
    /**
     * data must not be null, because it is unboxed for putInt.
     */
    public void sharedWrite(String key, Integer data){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        // 値をセット
        editor.putInt(key, data);
        // コミット
        editor.commit();
    }
    /**
     * data must not be null, because it is unboxed for putBoolean.
     */
    public void sharedWrite(String key, Boolean data){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        // 値をセット
        editor.putBoolean(key, data);
        // コミット
        editor.commit();
    }

    /**
     * Schedules MainActivity to start period milliseconds from now on the wall clock, then
     * finishes this screen; for example, period 3000 fires about three seconds later. An RTC alarm
     * does not wake a sleeping device, so it is delivered when the device next wakes.
     */
    void restart(Context cnt, int period) {
        // 指定時間後にアプリ再起動のアラームをかける.
        Intent i = new Intent(cnt, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(cnt, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager am = (AlarmManager)cnt.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + period, pi);
        // 元アプリは終了
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the event, so the system volume and headset actions do not run.
        // On key down only volume-up and headset-hook are consumed, while key up also consumes
        // volume-down; unlisted keys and actions go to the default handling.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        return true;
                }
                break;
            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        return true;
                }
                break;
            // アクション値 32, 128, 512 のイベントも無視する
            case KeyEvent.FLAG_CANCELED:
            case KeyEvent.FLAG_LONG_PRESS:
            case KeyEvent.FLAG_TRACKING:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
