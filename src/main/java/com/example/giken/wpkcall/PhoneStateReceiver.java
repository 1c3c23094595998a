/*
 * Registers a call-state listener with TelephonyManager on the first broadcast in the process; a
 * static flag stops later broadcasts from registering again. On each call-state change the
 * listener reads preferences. Idle resets CALL_SOUND to true. Off-hook with CALL_ACTION on plays a
 * short tone chosen by the stored model string and API level; the paths that check CALL_SOUND set
 * it false after playing. Later off-hook reports then stay silent until the next idle.
 */
package com.example.giken.wpkcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateReceiver extends BroadcastReceiver {
    //呼び出しの状態取得
    TelephonyManager manager;
    /**
     * A new listener is built on every receive, but only the one built when the flag is still
     * false is registered.
     */
    PhoneReceiver myPhoneStateListener;
    /**
     * Static, so it is shared by all receiver instances in the process; the first listener sets it.
     */
    static boolean alreadyListening = false;       // 電話StateReceiverのリスナーが起動済みか
    /**
     * Only read in a log line in onCallStateChanged.
     */
    int call_state_pr = TelephonyManager.CALL_STATE_OFFHOOK; // States of the phone

    public PhoneStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            myPhoneStateListener = new PhoneReceiver(context);
            manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Android-N以降（API Level 24以上）の電話着信の受信設定
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // The API level comes from the API_LVData preference, 0 if absent, not from the
            // running system.
            int apilv = pref.getInt("API_LVData",0); // SDのＡＰＩレベルを取得
            // Both branches register in the same way, so registration depends only on
            // alreadyListening.
            if (apilv >= Build.VERSION_CODES.N) {
                if (!alreadyListening) {
                    manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    // Nothing in this class sets it back to false; a new process starts at false
                    // again.
                    alreadyListening = true;
                }
            } else {
                if (!alreadyListening) {
                    manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    alreadyListening = true;
                }
            }

    }

    /**
     * Inner, non-static class, so it can read the enclosing receiver's call_state_pr.
     */
    public class PhoneReceiver extends PhoneStateListener {
        Context context;
        public PhoneReceiver(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.d("PhoneStatexxx1", "call_state_pr: CALL_STATE_OFFHOOK11「" + call_state_pr + "」");
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // CALL_ACTION defaults to off, and CALL_SOUND defaults to true, so the tone is armed
            // until a call uses it.
            Boolean call_action = pref.getBoolean("CALL_ACTION", false);
            Boolean call_sound = pref.getBoolean("CALL_SOUND", true);
            // An absent model gives "", which matches no case and falls to default.
            final String Model = pref.getString("ModelData", "");
            final int apilv = pref.getInt("API_LVData", 0);
            // One editor per callback; commit writes synchronously before the tone stops.
            final SharedPreferences.Editor editor = pref.edit();

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // 待ち受け
                    Log.d("PhoneStatexxx", "PhoneState: CALL_STATE_IDLE");

                    // Re-arms the tone for the next call.
                    editor.putBoolean("CALL_SOUND", true); //着信音の読み上げフラグを初期化
                    editor.commit();
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 通話中
                    Log.d("PhoneStatexxx", "PhoneState: CALL_STATE_OFFHOOK");
                    // Both generators are created on every off-hook, even when no tone plays,
                    // which is why both are released at the end.
                    final ToneGenerator toneGenerator_old = new ToneGenerator(
                            AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
                    // インスタンス生成
                    final ToneGenerator toneGenerator_new = new ToneGenerator(
                            AudioManager.STREAM_DTMF, ToneGenerator.MAX_VOLUME);
                    //音声Actionがオンの場合に電話着信音を読み上げる
                    if (call_action) {
                        switch (Model) {
                            case "SO-02J":
                            case "MO-01J":
                            case "ASUS_X008DB":
                                // Below N the older path runs: it plays a dial tone and then a run
                                // of short tones, and it neither reads nor clears CALL_SOUND.
                                if (apilv >= Build.VERSION_CODES.N) {
                                    if (call_sound) {
                                        try {
                                            Thread.sleep(300); //呼び出し音が鳴っているときに実行されることがあるので少し待つ
                                        } catch (InterruptedException e) {
                                        }
                                        // With no duration the tone plays until stopTone, so the
                                        // 400 ms sleep sets its length.
                                        toneGenerator_new.startTone(ToneGenerator.TONE_PROP_ACK);
                                        try {
                                            Thread.sleep(400); //トーンを鳴らしている間待つ
                                        } catch (InterruptedException e) {
                                        }
                                        // Cleared before stopping, so a repeated off-hook report
                                        // during the same call skips the tone.
                                        editor.putBoolean("CALL_SOUND", false); // 着信音の読み上げを停止
                                        editor.commit();
                                        toneGenerator_new.stopTone();
                                    }
                                } else {
                                    try {
                                        // The whole path blocks the calling thread for about 1500
                                        // + 1000 + 6 × 120 = 3220 ms.
                                        Thread.sleep(1500); //呼び出し音が鳴っているときに実行されることがあるので少し待つ
                                    } catch (InterruptedException e) {
                                    }
                                    toneGenerator_old.startTone(ToneGenerator.TONE_SUP_DIAL, 1000);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                    }

                                    // i runs 0 to 5, used as tone types; ToneGenerator's DTMF
                                    // digit constants 0 to 5 have those values, so digits 0 to 5
                                    // play for 120 ms each.
                                    for (int i = 0; i < 6; i++) {
                                        toneGenerator_old.startTone(i, 120);
                                        try {
                                            Thread.sleep(120);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                    toneGenerator_old.stopTone();
                                }
                                break;
                            // Same as the N-and-above path above, but without an API level check.
                            case "MO-01K":
                                if (call_sound) {
                                    try {
                                        Thread.sleep(300); //呼び出し音が鳴っているときに実行されることがあるので少し待つ
                                    } catch (InterruptedException e) {
                                    }
                                    toneGenerator_new.startTone(ToneGenerator.TONE_PROP_ACK);
                                    try {
                                        Thread.sleep(400); //トーンを鳴らしている間待つ
                                    } catch (InterruptedException e) {
                                    }
                                    editor.putBoolean("CALL_SOUND", false); // 着信音の読み上げを停止
                                    editor.commit();
                                    toneGenerator_new.stopTone();
                                }
                                break;
                            // Unlike the other models, no wait comes before the tone.
                            case "SH-01K":
                                if (call_sound) {
                                    toneGenerator_new.startTone(ToneGenerator.TONE_PROP_ACK);
                                    try {
                                        Thread.sleep(400); //トーンを鳴らしている間待つ
                                    } catch (InterruptedException e) {
                                    }
                                    editor.putBoolean("CALL_SOUND", false); // 着信音の読み上げを停止
                                    editor.commit();
                                    toneGenerator_new.stopTone();
                                }
                                break;
                            // Any other model plays nothing.
                            default:
                        }
                    }
                    // Both generators are released after any model branch, and when voice action
                    // is off.
                    toneGenerator_new.release();
                    // After release neither generator can be used again.
                    toneGenerator_old.release();
                    break;
                // Ringing is only logged.
                case TelephonyManager.CALL_STATE_RINGING:
                    //着信音が鳴っている
                    Log.d("PhoneStatexxx", "PhoneState: CALL_STATE_RINGING");
                    break;
            } // end of switch
        } // end of onCallStateChanged
    } // end of PhoneReceiver


}
