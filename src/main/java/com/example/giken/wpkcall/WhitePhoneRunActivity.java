/*
 * Runs the main screen of a headset-hook phone. It shows the stored call target, two SMS
 * recipients, the report time and weekdays, and counts calls and sent messages. onCreate locks the
 * screen or asks for device-admin rights, and starts a call-state listener. onResume rereads the
 * settings, registers the SMS-sent and headset receivers and arms the periodic timer; onPause
 * undoes these, but leaves the timer armed while a call is off-hook. Releasing the hook key dials
 * the stored number when phoneState is idle. Each completed SMS batch raises the send count and
 * stops SmsService.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class WhitePhoneRunActivity extends Activity {
    /**
     * The shared filter matches only broadcasts whose action is exactly this string.
     */
    static final String ACTION_SENT = "ACTION_SENT";
    /**
     * The filter is static and shared by all instances; each instance has its own receiver, made
     * in onCreate, which onResume and onPause register and unregister.
     */
    private static IntentFilter smsntentFilter = new IntentFilter(ACTION_SENT);
    private SMSSentBroadcastReceiver sentBroadcastReceiver;
    Boolean lockResultCode = false;
    String CallName = "";
    String CallNumber = "";
    String SMS1Name = "";
    String SMS2Name = "";
    String SMS1Number = "";
    String SMS2Number = "";
    String DoWNum = "";
    String DoWChar = "";
    int hour = 0;
    int min = 0;
    int app_state = 0;
    /**
     * Holds 1 while this activity has armed the PeriodicTimer and 0 otherwise. onCreate and
     * onResume check it so the timer is not armed twice, and onPause cancels only a timer that was
     * armed.
     */
    int sms_pt_state = 0;
    Boolean callSetState = true;
    Boolean periodicSetState = true;
    Boolean headSetHookState = false;
    int callNumberOfTimes =0;
    int sendNumberOfTimes =0;
    /**
     * Stays 0 until the first hook key-down. Until then, hook releases are consumed without
     * dialing.
     */
    int swInitialState =0;
    private static final int ADMIN_INTENT = 1;
    DevicePolicyManager mDevicePolicyManager;
    ComponentName mDar;
    private HeadsetStateReceiver headsetStateReceiver = null;
    private String headsetType = null;
    private boolean isMicrophone = false;
    Boolean smsTx =false;
    /**
     * Counts SMS results (success or generic failure) until the batch for the configured
     * recipients is complete.
     */
    private int mailCnt = 0;
    /**
     * Holds a TelephonyManager CALL_STATE_* value. Its starting value 0 equals CALL_STATE_IDLE, so
     * dialing is allowed before any listener callback arrives.
     */
    int  phoneState =0;
    /**
     * Compared with Build.VERSION_CODES.N to decide whether onResume adds a second call-state
     * listener. The stored default of 0 means only mListener is used.
     */
    int apilv=0;
    PhoneStateListener mListener;           // onCreate から onDestroy まで
    PhoneStateListener mResumeListener;     // onResume から onPause まで
    /**
     * Stays null until the first screen-off broadcast. onDestroy uses that null to tell which
     * cleanup is needed.
     */
    PowerManager.WakeLock wakelock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wprunlayout);
        // デバイス管理
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDar = new ComponentName(this, DeviceReceiver.class);
        // Keeps this window shown over the keyguard and stops the screen timing out while it is
        // visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without admin rights, this opens the system request screen. With them, it locks the
        // device at once, and the flags above still show this activity.
        LockScreen(getWindow().getDecorView());
        IntentFilter filter = new IntentFilter();
        // ACTION_SCREEN_OFF : Screen off のみを受信する
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // BroadcastReceiver の登録
        registerReceiver(screenStatusReceiver, filter);

        // Settings must be loaded before dispUpdate and before the timer check below, because that
        // check reads periodicSetState, hour and min.
        readSetData();
        apilv = PreferenceManager.getDefaultSharedPreferences(this).getInt("API_LVData", 0);

        dispUpdate();

        // Both receivers are created once here, then registered in each onResume and unregistered
        // in each onPause.
        sentBroadcastReceiver = new SMSSentBroadcastReceiver();
        headsetStateReceiver = new HeadsetStateReceiver();

        Button button1 = (Button) findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The reset is persisted, or the next onResume would restore the old count through
                // readSetData.
                callNumberOfTimes =0;
                TextView textView11 = (TextView) findViewById(R.id.text11);
                textView11.setText(callNumberOfTimes + "回");
                sharedWrite("CallNumberOfTimes",callNumberOfTimes);
            } });
        Button button2 = (Button) findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                sendNumberOfTimes=0;
                TextView textView12 = (TextView) findViewById(R.id.text12);
                textView12.setText(sendNumberOfTimes + "回");
                sharedWrite("SendNumberOfTimes",sendNumberOfTimes);
            } });

        // 終了ボタン
        Button button5 = (Button) findViewById(R.id.button5);
        button5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();   //終了
            } });

        // Mirrors the call state into phoneState. The return to CALL_STATE_IDLE after a call is
        // what allows the next hook release to dial.
        mListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String number){
                switch(state){
                    case TelephonyManager.CALL_STATE_IDLE:		// 非通話中
                        if(headSetHookState == true){
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                            long nt = event.getDownTime();
                        }
                        phoneState = state;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:      // 着信中
                        phoneState = state;
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:	// 通話中
                        phoneState = state;
                        break;
                    default:
                }
            }
        };
        TelephonyManager mManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //　電話の状態を調べる
        mManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Arms the timer only when periodic reporting is enabled and not already armed. Setting
        // the flag keeps the onResume that follows onCreate from arming it again.
        if(periodicSetState == true && sms_pt_state == 0){
            PeriodicTimer pt = new PeriodicTimer(getApplicationContext());
            pt.setByTime(SmsService.class, hour, min,-1);
            sms_pt_state =1;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Rereading here makes changes made in the settings screens appear when this screen
        // returns.
        readSetData();
        dispUpdate();
        // Must stay paired with the unregisterReceiver in onPause. Registering twice or
        // unregistering an unregistered receiver would make the calls unbalanced.
        registerReceiver(sentBroadcastReceiver, smsntentFilter);

        // The extra listener lives only between onResume and onPause, and onPause checks the same
        // apilv condition to stop it.
        if(apilv >= Build.VERSION_CODES.N){
            mResumeListener = new PhoneStateListener(){
                @Override
                public void onCallStateChanged(int state, String number){
                    switch(state){
                        case TelephonyManager.CALL_STATE_IDLE:		// 非通話中
                            if(headSetHookState == true){
                                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                                long nt = event.getDownTime();
                            }
                            phoneState = state;
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:      // 着信中
                            phoneState = state;
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:	// 通話中
                            phoneState = state;
                            break;
                        default:
                    }
                }
            };
            TelephonyManager mManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            mManager.listen(mResumeListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Receives headset plug and unplug broadcasts only while the activity is in the
        // foreground.
        IntentFilter filter = new IntentFilter();
        filter.addAction( Intent.ACTION_HEADSET_PLUG );
        registerReceiver(headsetStateReceiver, filter);
        if (headSetHookState == true){
        }
        // Re-arms the timer after onPause cancelled it, for example after returning from a
        // settings screen.
        if(periodicSetState == true && sms_pt_state == 0){
            PeriodicTimer pt = new PeriodicTimer(getApplicationContext());
            pt.setByTime(SmsService.class, hour, min,-1);
            sms_pt_state =1;
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        unregisterReceiver(sentBroadcastReceiver);
        // Dialing sets phoneState to OFFHOOK before the call screen pauses this activity. So the
        // timer and sms_pt_state=1 survive the call, and the next onResume does not re-arm it.
        if( phoneState != TelephonyManager.CALL_STATE_OFFHOOK){
            if(periodicSetState == true  && sms_pt_state == 1){
                sms_pt_state= 0;
                PeriodicTimer pt = new PeriodicTimer(getApplicationContext());
                pt.cancel(SmsService.class,0,-1);
            }
        }
        unregisterReceiver(headsetStateReceiver);
        if(apilv >= Build.VERSION_CODES.N){
            TelephonyManager mManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops callbacks to the resume-only listener.
            mManager.listen(mResumeListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        TelephonyManager mManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Stops the listener registered in onCreate.
        mManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        // Without a screen-off the receiver is still registered; after one, the wake lock is held.
        if(wakelock == null){
            unregisterReceiver(screenStatusReceiver);
        }else if(wakelock.isHeld()){
            wakelock.release();
        }
    }

    // 設定内容の表示
    public void dispUpdate(){
        // These copies take the "なし" substitution, so the fields themselves stay empty and the
        // error checks below still see them as empty.
        String CallNumberDisp = CallNumber;
        String SMS1NumberDisp = SMS1Number;
        String SMS2NumberDisp = SMS2Number;
        String DoWCharDisp = DoWChar;
        TextView textView1 = (TextView) findViewById(R.id.text1);       // 登録名前電話番号　表示
        TextView textView2 = (TextView) findViewById(R.id.text2);
        TextView textView3 = (TextView) findViewById(R.id.text3);
        TextView textView4 = (TextView) findViewById(R.id.text4);
        TextView textView5 = (TextView) findViewById(R.id.text5);
        TextView textView6 = (TextView) findViewById(R.id.text6);
        TextView textView7 = (TextView) findViewById(R.id.text7);
        TextView textView8 = (TextView) findViewById(R.id.text8);
        TextView textView21 = (TextView) findViewById(R.id.text21);
        TextView textView22 = (TextView) findViewById(R.id.text22);

        if(periodicSetState) {
            textView21.setText("定時通報動作: ON");
        }else{
            textView21.setText("定時通報動作: OFF");
        }
        if(callSetState) {
            textView22.setText("音声発信動作: ON");
        }else{
            textView22.setText("音声発信動作: OFF");
        }
        // 送信回数　発信回数　　計上　表示
        TextView textView11 = (TextView) findViewById(R.id.text11);
        TextView textView12 = (TextView) findViewById(R.id.text12);
        textView11.setText(callNumberOfTimes + "回");
        textView12.setText(sendNumberOfTimes + "回");

        // An empty number is shown as "なし".
        if(CallNumber.equals("")) {
            CallNumberDisp = "なし";}
        if(SMS1Number.equals("")){
            SMS1NumberDisp = "なし";}
        if(SMS2Number.equals("")){
            SMS2NumberDisp = "なし";}
        if(DoWChar.equals("")){
            DoWCharDisp = "なし";}
        textView1.setText("発信先：" + CallName + "\n" + "番号：" + CallNumberDisp);
        textView2.setText("送信先１：" + SMS1Name + "\n" + "番号：" + SMS1NumberDisp);
        textView3.setText("送信先２：" + SMS2Name+ "\n" + "番号：" + SMS2NumberDisp);
        // Example: hour 7 and min 5 are formatted as "07:05".
        textView4.setText("時間：" + String.format("%02d:%02d", hour, min) + "\n" + "曜日：" + DoWCharDisp);
        //　設定エラーの確認・表示
        textView6.setText("");
        textView7.setText("");
        textView8.setText("");
        if( callSetState == true) {
            if (CallNumber.equals("")) {
                textView6.setText("発信設定エラー：発信先が登録されていません");
            }
        }
        if( periodicSetState == true) {
            // This error appears only when both SMS numbers are empty; one recipient is enough.
            if (SMS1Number.equals("") ) {
                if (SMS2Number.equals("") ) {
                    textView7.setText("送信設定エラー：送信先が登録されていません");
                }
            }
        }
        if( periodicSetState == true) {
            // readSetData defaults DoWChar to "なし" when the key is missing, so this error shows
            // only when an empty string was stored.
            if (DoWChar.equals("")) {
                textView8.setText("送信設定エラー：曜日が設定されていません");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        switch (keyCode) {
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        TextView textViewWP1 = (TextView) this.findViewById(R.id.text_viewWP1);
        // The key type is checked first, because the hook key acts on key-down and on key-up
        // differently.
        switch(event.getAction()) {                                                                 //押された状態か離された状態かを判定し、どのキーかを取得する
            case KeyEvent.ACTION_DOWN:	//押された状態
                switch (event.getKeyCode()) {                                                       //入力装置からのキーイベント取得
                    case KeyEvent.KEYCODE_VOLUME_UP:                                                //ボリュームアップキー（現状不使用状態、キーイベント不処理）
                    case KeyEvent.KEYCODE_VOLUME_DOWN:                                              //ボリュームダウンキー（現状不使用状態、キーイベント不処理）
                        // Consuming the volume keys on both down and up stops them from changing
                        // the volume.
                        return true;
                    case KeyEvent.KEYCODE_HEADSETHOOK:

                        if(swInitialState ==0){
                            swInitialState =1;
                        }
                        // Pressing the hook shows OFF. Only the following release can dial.
                        headSetHookState = false;
                        TextView textView = (TextView) findViewById(R.id.text13);
                        textView.setText("OFF");
                        return true;
                }
                break;
            case KeyEvent.ACTION_UP:    //離された状態
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_UP:                                                //ボリュームアップキー（現状不使用状態、キーイベント不処理）
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        return true;
                    case KeyEvent.KEYCODE_HEADSETHOOK:                                              //ヘッドセットのフックスイッチ（現状使用状態、ステータス設定）
                        // A release with no press seen by this activity is ignored.
                        if(swInitialState ==0){
                            return true;
                        }

                        // Releasing the hook shows ON and, when the line is idle, voice calling is
                        // enabled and a number is stored, dials it once per release.
                        headSetHookState = true;
                        TextView textView = (TextView) findViewById(R.id.text13);
                        textView.setText("ON");
                        if( phoneState == TelephonyManager.CALL_STATE_IDLE){
                            if( callSetState == true && CallNumber.length() != 0){
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor =pref.edit();
                                // The CALL_ACTION flag is stored as true in the default
                                // preferences before the call starts.
                                editor.putBoolean("CALL_ACTION", true);
                                editor.commit();
                                // Set before startActivity so that onPause, triggered by the call
                                // screen, sees OFFHOOK and keeps the timer. It also blocks a
                                // second release from dialing until the listener reports idle
                                // again.
                                phoneState = TelephonyManager.CALL_STATE_OFFHOOK;

                                Uri uri = Uri.parse("tel:" + CallNumber);
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer.
                                Intent i = new Intent(Intent.ACTION_CALL,uri);
                                startActivity(i);
                                // The counter stops growing at 99999999. Each increment is
                                // persisted immediately.
                                if(callNumberOfTimes < 99999999){
                                    callNumberOfTimes =callNumberOfTimes+1;}
                                sharedWrite("CallNumberOfTimes",callNumberOfTimes);
                            }
                        }
                        return true;
                }
        }
        // Other keys, and other actions such as ACTION_MULTIPLE, get default dispatch.
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    //デバイス管理とlock画面呼び出し
    public void LockScreen(View view) {
        //端末管理が外れている場合
        if (!mDevicePolicyManager.isAdminActive(mDar)) {
            // Asks the user to enable this app's DeviceReceiver as a device administrator. The
            // explanation text is shown on that screen.
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDar);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Administrator description");
            startActivityForResult(intent, ADMIN_INTENT);
        } else {
            // lockNow works only once admin rights are active, which the check above ensures.
            mDevicePolicyManager.lockNow();
        }
    }
    //　画面オフ受信時の処理
    private BroadcastReceiver screenStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only ACTION_SCREEN_OFF, so this check matches every delivered
            // broadcast.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                WakeUpSleep();
                // The receiver is registered only in onCreate and removes itself after the first
                // screen-off, so only that one wakes the screen; onDestroy releases its wake lock.
                unregisterReceiver(screenStatusReceiver);
            }
        }
    };
    public void WakeUpSleep() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen back on right after it went off. The lock is
        // acquired without a timeout, so it is held until onDestroy releases it.
        wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                "disableLock");
        wakelock.acquire();

        // 画面の輝度を手動で0にする
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A brightness of 0 dims this window to its lowest level while the wake lock keeps the
        // screen on.
        lp.screenBrightness = 0;
        getWindow().setAttributes(lp);
    }

    /**
     * Loads every displayed setting and both counters from the default preferences. It runs in
     * onCreate and again in every onResume.
     */
    public void readSetData(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        CallName = pref.getString("initialCallName","");
        CallNumber = pref.getString("initialCallNumber","");
        SMS1Name = pref.getString("initialSMS1Name","");
        SMS2Name = pref.getString("initialSMS2Name","");
        SMS1Number = pref.getString("initialSMS1Number","");
        SMS2Number = pref.getString("initialSMS2Number","");
        hour = pref.getInt("TimePicker_Hour",0);
        min = pref.getInt("TimePicker_Minute",0);
        DoWNum = pref.getString("dayOfWeek_pref","");
        DoWChar = pref.getString("dayOfWeekString","なし");
        // Both switches default to false here, while the two setting screens read them with a
        // default of true.
        callSetState = pref.getBoolean("switch2",false);
        periodicSetState = pref.getBoolean("switch1",false);
        // 発信回数と送信回数の読み込み
        callNumberOfTimes = pref.getInt("CallNumberOfTimes",0);
        sendNumberOfTimes = pref.getInt("SendNumberOfTimes",0);
    }

    /**
     * Commits synchronously, so the value is on disk before a later readSetData reads it.
     */
    public void sharedWrite(String key, Integer data){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor =pref.edit();
        editor.putInt(key,data);
        editor.commit();
    }

    class SMSSentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getResultCode returns the result the SMS sender set for the ACTION_SENT broadcast.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getBaseContext(), "SMS Sent",
                            Toast.LENGTH_SHORT).show();
                    // Example with two numbers: the first OK makes mailCnt 1 and nothing else
                    // happens; the second makes it 2, resets it, adds one to the send count and
                    // stops SmsService. With one number, every OK completes a batch.
                    mailCnt = mailCnt +1;
                    if(SMS1Number.length() != 0 && SMS2Number.length() != 0){
                        if(mailCnt >= 2){                                                           //送信先が2件のときは2通送信後に送信回数を加算
                            mailCnt = 0;
                            if(sendNumberOfTimes < 99999999){                                        //送信回数加算
                                sendNumberOfTimes =sendNumberOfTimes+1;}
                            TextView textView12 = (TextView) findViewById(R.id.text12);
                            textView12.setText(sendNumberOfTimes + "回");
                            sharedWrite("SendNumberOfTimes",sendNumberOfTimes);
                            Intent it = new Intent(WhitePhoneRunActivity.this,
                                    SmsService.class);                                              //SMS送信用サービス　停止
                            stopService(it);
                        }
                    }else{
                        if(mailCnt >= 1){
                            mailCnt = 0;
                            if(sendNumberOfTimes < 99999999){
                                sendNumberOfTimes =sendNumberOfTimes+1;}
                            TextView textView12 = (TextView) findViewById(R.id.text12);
                            textView12.setText(sendNumberOfTimes + "回");
                            sharedWrite("SendNumberOfTimes",sendNumberOfTimes);
                            Intent it = new Intent(WhitePhoneRunActivity.this,
                                    SmsService.class);
                            stopService(it);
                        }
                    }
                    smsTx = true;
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(getBaseContext(), "SMS Canceled",
                            Toast.LENGTH_SHORT).show();
                    smsTx = false;
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:                                   //メール送信失敗したときの処理内容
                    Toast.makeText(getBaseContext(), "Generic Failure",
                            Toast.LENGTH_SHORT).show();
                    // A generic failure counts toward the batch, so SmsService is still stopped
                    // once all recipients have answered, but the send count is not raised. The
                    // other error cases below neither count nor stop the service.
                    mailCnt = mailCnt +1;
                    if(SMS1Number.length() != 0 && SMS2Number.length() != 0){
                        if(mailCnt >= 2){
                            mailCnt = 0;
                            Intent it = new Intent(WhitePhoneRunActivity.this,
                                    SmsService.class);
                            stopService(it);
                        }
                    }else{
                        if(mailCnt >= 1){
                            mailCnt = 0;
                            Intent it = new Intent(WhitePhoneRunActivity.this,
                                    SmsService.class);
                            stopService(it);
                        }
                    }
                    smsTx = false;
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    Toast.makeText(getBaseContext(), "No Service",
                            Toast.LENGTH_SHORT).show();
                    smsTx = false;
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    Toast.makeText(getBaseContext(), "NULL PDU",
                            Toast.LENGTH_SHORT).show();
                    smsTx = false;
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    Toast.makeText(getBaseContext(), "Radio Off",
                            Toast.LENGTH_SHORT).show();
                    smsTx = false;
                    break;
            }
        }
    };

    /**
     * ヘッドセットの抜き差し。放送のextraから種類とマイクの有無を取る。
     */
    class HeadsetStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "name" and "microphone" are the extras of ACTION_HEADSET_PLUG. A microphone value of
            // 1 means the headset has a microphone.
            headsetType = intent.getStringExtra("name");
            isMicrophone = intent.getIntExtra("microphone", 0) == 1;
        }
    }
}
