/*
 * Acts as the screen shown over the lock screen that watches the headset button and tracks SMS
 * send results. onCreate first sets the window to show when locked and keep the screen on. It then
 * locks the device through the device admin, or asks for admin rights. Next it reads the saved
 * switches, numbers, weekday text and time into the labels, and schedules SmsService through
 * PeriodicTimer when the periodic switch is on. Releasing the headset hook places a call to the
 * saved number when the call switch is on. The SMS-sent and headset-plug receivers are registered
 * in onResume and unregistered in onPause. The screen-off receiver lives from onCreate until its
 * first screen-off or onDestroy.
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
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class WhitePhoneActivity extends Activity {
    DevicePolicyManager mDevicePolicyManager;
    /**
     * Identifies DeviceReceiver as the admin component, both when checking whether admin is active
     * and when asking the user to grant it.
     */
    ComponentName mDar;
    /**
     * Counts SMS results that are RESULT_OK or generic failure. It goes back to 0 on the second
     * such result, when SmsService is stopped.
     */
    private int mailCnt = 0;
    /**
     * Loaded from "switch1" in onCreate. When true, each creation schedules SmsService again.
     */
    private Boolean periodicSetState = false;
    /**
     * Loaded from "switch2". A headset-hook release places a call only while this is true.
     */
    private Boolean callSetState = false;
    private Timer mTimer = null;
    /**
     * Becomes true only after a RESULT_OK send result. Each listed error sets it to false, and
     * unlisted result codes leave it unchanged.
     */
    Boolean smsTx = false;
    /**
     * An empty number, the default, means the headset hook never places a call.
     */
    String callNumber = "";
    /**
     * Holds -1 when no time has been saved, because of the defaults used in onCreate.
     */
    int hour = 0;
    int min = 0;
    /**
     * Stays null until the first screen-off. onDestroy uses null to tell that the screen-off
     * receiver is still registered.
     */
    PowerManager.WakeLock wakelock;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wpmain_layout);
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDar = new ComponentName(this, DeviceReceiver.class);
        // These flags are set before LockScreen so that after lockNow this screen still shows
        // above the lock screen and the display stays lit.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With admin active, the device locks at once on every creation. Without it, the system
        // admin screen opens, and its result only shows a toast, so this creation never locks.
        LockScreen(getWindow().getDecorView());
        registerReceiver(screenStatusReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // Both receivers are created here but registered only in onResume. Each onPause must
        // unregister exactly what the matching onResume registered.
        sentBroadcastReceiver = new SMSSentBroadcastReceiver();
        plugStateChangeReceiver = new SwitchBroadcastReceiver();
        TextView tv1 = (TextView) findViewById(R.id.text_viewWPmenu1);
        TextView tv2 = (TextView) findViewById(R.id.text_viewWP1);
        TextView tv3 = (TextView) findViewById(R.id.text_viewWPmenu2);
        TextView tv4 = (TextView) findViewById(R.id.text_viewWP2);
        TextView tv5 = (TextView) findViewById(R.id.text_viewWP3);
        TextView tv6 = (TextView) findViewById(R.id.text_viewWP4);
        TextView tv7 = (TextView) findViewById(R.id.text_viewWP5);
        TextView tv8 = (TextView) findViewById(R.id.text_viewWP6);
        TextView tv9 = (TextView) findViewById(R.id.text_viewWP7);
        TextView tv10 = (TextView) findViewById(R.id.text_viewWP8);


        // Preferenceから読み込み
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Both switches default to false, so a fresh install neither schedules anything nor places
        // calls.
        periodicSetState = pref.getBoolean("switch1", false);
        callSetState = pref.getBoolean("switch2", false);

        callNumber = pref.getString("initialCallNumber", "");
        String sms1Number = pref.getString("initialSMS1Number", "");
        String sms2Number = pref.getString("initialSMS2Number", "");
        String dayOfWeek = pref.getString("dayOfWeekString", "");
        // Missing values read as -1, and the time label below still formats them.
        hour = pref.getInt("TimePicker_Hour", -1);
        min = pref.getInt("TimePicker_Minute", -1);

        tv2.setText("検出状態待ち");
        tv4.setText(callNumber);
        tv5.setText(sms1Number);
        tv6.setText(sms2Number);
        // %02d pads to two digits, so 7 and 5 give "07時05分". The -1 default is already two
        // characters and prints as "-1時-1分".
        String strTime = String.format("%02d時%02d分", hour, min);
        tv7.setText(strTime);
        tv10.setText(dayOfWeek);

        // Runs on every onCreate while the switch is on, passing the saved hour and minute as
        // read, including -1 when none was saved.
        if (periodicSetState) {
            PeriodicTimer pt = new PeriodicTimer(getApplicationContext());
            pt.setByTime(SmsService.class, hour, min, -1);
        }
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for the current moment in the default time zone, from 1 for
     * Sunday to 7 for Saturday.
     */
    public int DayOfWeekSendCheck() {
        Calendar cal = Calendar.getInstance();
        int week = cal.get(Calendar.DAY_OF_WEEK);
        return week;
    }
  //  スリープからの復帰
    public void WakeUpSleep() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. ON_AFTER_RELEASE
        // keeps it lit for a while after release.
        wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "disableLock");
        // Acquired without a timeout, so the lock stays held until onDestroy releases it. Each
        // call replaces the field with a new lock.
        wakelock.acquire();
    }

    /**
     * Receives broadcasts with the "ACTION_SENT" action. getResultCode returns the code the sender
     * of that broadcast set, such as an SmsManager result.
     */
    class SMSSentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getBaseContext(), "SMS Sent",
                            Toast.LENGTH_SHORT).show();
                    // Only RESULT_OK and generic failure advance the count. For example, an OK
                    // followed by a generic failure stops SmsService, while a No Service result
                    // changes nothing.
                    mailCnt++;
                    if (mailCnt >= 2) {
                        mailCnt = 0;
                        Intent serviceIntent = new Intent(WhitePhoneActivity.this, SmsService.class);
                        stopService(serviceIntent);
                    }
                    smsTx = true;
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    Toast.makeText(getBaseContext(), "Generic Failure",
                            Toast.LENGTH_SHORT).show();
                    mailCnt++;
                    if (mailCnt >= 2) {
                        mailCnt = 0;
                        Intent serviceIntent = new Intent(WhitePhoneActivity.this, SmsService.class);
                        stopService(serviceIntent);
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
                // RESULT_CANCELED is inherited from Activity.
                case RESULT_CANCELED:
                    Toast.makeText(getBaseContext(), "SMS Canceled",
                            Toast.LENGTH_SHORT).show();
                    smsTx = false;
                    break;
                // An unlisted code shows no toast and leaves both the count and smsTx as they
                // were.
                default:
                    break;
            }
        }
    }

    public class SwitchBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            boolean boolPlugged = false;
            if (intent.getIntExtra("state", 0) > 0) {
                boolPlugged = true;
            } else {
                boolPlugged = false;
            }
        }
    }

    // admin権限リクエストの識別用
    private static final int ADMIN_INTENT = 1;

    // admin権限をリクエスト
    public void LockScreen(View v) {
        // lockNow is only allowed while the admin is active, so the inactive case asks the user
        // instead.
        if (mDevicePolicyManager.isAdminActive(mDar)) {
            mDevicePolicyManager.lockNow();
        } else {
            Intent intent = new Intent(
                    DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDar);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    "Administrator description");
            // The user's answer comes back through onActivityResult with request code
            // ADMIN_INTENT.
            startActivityForResult(intent, ADMIN_INTENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent deviceADM) {
        switch (requestCode) {
            case ADMIN_INTENT: {
                // Only a toast is shown, so a newly granted admin does not lock the device until
                // LockScreen runs again.
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getApplicationContext(),
                            "Registered As Admin", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Failed to register as Admin", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Sent broadcasts reach SMSSentBroadcastReceiver only when they carry this exact action
     * string.
     */
    static final String ACTION_SENT = "ACTION_SENT";
    /**
     * The filters are static and shared by every instance of this screen; each instance has its
     * own receivers.
     */
    private SMSSentBroadcastReceiver sentBroadcastReceiver;
    private static IntentFilter smsntentFilter = new IntentFilter(ACTION_SENT);
    private static IntentFilter plugIntentFilter = new IntentFilter(
            Intent.ACTION_HEADSET_PLUG);
    private BroadcastReceiver plugStateChangeReceiver = null;
    /**
     * The receiver unregisters itself on the first screen-off. It therefore wakes the device at
     * most once per registration; onDestroy releases the wake lock.
     */
    private BroadcastReceiver screenStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                WakeUpSleep();
                // Unregistering inside onReceive is allowed. Because of it, onDestroy must not
                // unregister again once the wake lock exists.
                unregisterReceiver(screenStatusReceiver);
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 画面常時点灯を解除
        // Without a screen-off the receiver is still registered; after one, the wake lock is held.
        if (wakelock == null) {
            unregisterReceiver(screenStatusReceiver);
        } else if (wakelock.isHeld()) {
            wakelock.release();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onResume having registered both.
        unregisterReceiver(sentBroadcastReceiver);
        unregisterReceiver(plugStateChangeReceiver);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(sentBroadcastReceiver, smsntentFilter);
        registerReceiver(plugStateChangeReceiver, plugIntentFilter);

    }

    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event != null) {
            int action = event.getAction();
            switch (event.getKeyCode()) {
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Looked up again on each key event, rather than stored in a field.
        TextView tv2 = (TextView) findViewById(R.id.text_viewWP1);

        switch (event.getAction()) {
            // Handled keys fall through to the final return true, so volume presses change only
            // the status text here and not the volume.
            case KeyEvent.ACTION_DOWN: // キー押下の Action
                switch (event.getKeyCode()) { // イベントの keyCode を取得
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        tv2.setText("UPクリック中");
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        tv2.setText("DOWNクリック中");
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        tv2.setText("動作状況:検出状態待ち");
                        break;
                    default:
                        // その他のボタン処理や Activity にキーイベントを渡すため
                        return super.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.ACTION_UP: // キーを離した時の Action
                switch (event.getKeyCode()) { // イベントの keyCode を取得
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        tv2.setText("動作状況:検出");
                        // ACTION_CALL starts the call directly without the dialer's confirmation
                        // and needs CALL_PHONE. It runs on release, so holding the button still
                        // places a single call.
                        if (callSetState && callNumber.length() != 0) {
                            Uri telUri = Uri.parse("tel:" + callNumber);
                            Intent intent =
                                    new Intent(Intent.ACTION_CALL, telUri);
                            startActivity(intent);
                        }
                        break;
                    default:
                        // その他のボタン処理や Activity にキーイベントを渡すため
                        return super.dispatchKeyEvent(event);
                }
                break;
            // Any other action, such as ACTION_MULTIPLE, gets default handling.
            default:
                // その他のキー入力を捨てずに Activity に処理を渡すため
                return super.dispatchKeyEvent(event);
        }
        // Returning true marks the key as consumed.
        return true;
    }

    public void WpMain() {

        mTimer = new Timer(true);

        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                String temp = getIntent().getStringExtra(Intent.EXTRA_KEY_EVENT);
            }
        }, 5000, 5000);
    }
}
