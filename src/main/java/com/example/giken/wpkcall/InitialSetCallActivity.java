/*
 * Call-destination setup screen built on InitialSettingActivity, using the first setting layout.
 * nextSetting requires both a name and a number, saves them with switch2 true and moves on;
 * noUseSetting saves whatever was given with switch2 false. Both paths continue to the first SMS
 * setup screen.
 */
package com.example.giken.wpkcall;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class InitialSetCallActivity extends InitialSettingActivity implements SetA {
    /* 画面生成 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateView(R.layout.initialsettinglayout1);

        InitialSetValue(TitleA, nameA, nameB, nameC, nameD, nameE);
    }

    @Override
    public void newActivity() {
        Intent intent = new Intent(getApplication(), InitialSetSMS1Activity.class);
        startActivity(intent);
    }

    @Override
    public void nextSetting(String phoneName, String phoneNumber) {
        Log.d("nextSetting", "nextSetting");
        //名前が空だった場合
        if (phoneName.equals("")) {
            errorInputNameAlertDialog();
        }
        //電話番号が空だった場合
        else if (phoneNumber.equals("")) {
            errorInputNumberAlertDialog();
        } else {
            // 値をセット
            sharedWrite("initialCallName", phoneName);
            // initialCallName, initialCallNumber and switch2 are read back by
            // InitialSetFinalCheckActivity for its summary.
            sharedWrite("initialCallNumber", phoneNumber);
            sharedWrite("switch2", true);
            newActivity();
        }
    }

    @Override
    public void noUseSetting(String phoneName, String phoneNumber) {
        // 値をセット
        sharedWrite("initialCallName", phoneName);
        sharedWrite("initialCallNumber", phoneNumber);
        sharedWrite("switch2", false);
        skipActivity();
    }

    @Override
    public void skipActivity() {
        Intent intent = new Intent(getApplication(), InitialSetSMS1Activity.class);
        startActivity(intent);
    }
}
