/*
 * Builds the menu screen: each of five buttons starts one screen through setMenuButton, and a
 * checkbox mirrors the boolean "checkbox_preference" in the default shared preferences, read once
 * when the screen is created and written on every toggle.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 初期設定後のメニュー。動作画面と各設定画面を開き、起動時の自動動作を設定する。
 */
public class WhitePhoneMenuActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wpmenulayout);

        // These calls look their buttons up in the layout set just above, so they must stay after
        // setContentView.
        setMenuButton(R.id.menuRunButton, WhitePhoneRunActivity.class);             // 動作開始
        setMenuButton(R.id.menuCallButton, WhitePhoneSetCallNumberActivity.class);  // 発信先設定
        setMenuButton(R.id.menuSMS1Button, WhitePhoneSetSMS1Activity.class);        // 送信先1設定
        setMenuButton(R.id.menuSMS2Button, WhitePhoneSetSMS2Activity.class);        // 送信先2設定
        setMenuButton(R.id.menuTimeButton, WhitePhoneSetSMSTimeActivity.class);     // 送信時間・曜日設定

        // 起動時の自動動作(StartupReceiverが読む)
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        CheckBox autoRun = (CheckBox) findViewById(R.id.menuAutoRunCheck);
        // An absent key reads as false, so the box starts unchecked until the user first sets it.
        autoRun.setChecked(pref.getBoolean("checkbox_preference", false));
        autoRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so a menu created later reads back the new value.
                pref.edit().putBoolean("checkbox_preference", isChecked).commit();
            }
        });
    }

    /**
     * Binds one button to start the given activity class; the class is captured as final so the
     * click listener can use it after this method returns.
     */
    private void setMenuButton(int buttonId, final Class activity_name) {
        Button button = (Button) findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WhitePhoneMenuActivity.this, activity_name));
            }
        });
    }
}
