/*
 * First SMS destination setup screen built on InitialSettingActivity, using the second setting
 * layout. nextSetting requires a name and number, saves them as the first SMS destination with
 * switch1 true and opens InitialSetSMS2Activity. noUseSetting fills both SMS destinations with the
 * given values, resets the send time and day string, sets switch1 false, and goes straight to
 * InitialSetFinalCheckActivity, skipping the second SMS screen.
 */
package com.example.giken.wpkcall;

import android.content.Intent;
import android.os.Bundle;

public class InitialSetSMS1Activity extends InitialSettingActivity implements SetB {

    /* 画面生成 */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        CreateView(R.layout.initialsettinglayout2);

        InitialSetValue(TitleA, nameA, nameB, nameC, nameD, nameE);
    }

    @Override
    public void newActivity() {
        Intent intent = new Intent(getApplication(), InitialSetSMS2Activity.class);
        startActivity(intent);
    }

    @Override
    public void nextSetting(String phoneName, String phoneNumber) {
        //名前が空だった場合
        if(phoneName.equals("")){
            errorInputNameAlertDialog();
        }
        //電話番号が空だった場合
        else if(phoneNumber.equals("")){
            errorInputNumberAlertDialog();
        }
        else{
            // 値をセット
            sharedWrite("initialSMS1Name", phoneName);
            sharedWrite("initialSMS1Number", phoneNumber);
            sharedWrite("switch1", true);
            newActivity();
        }
    }

    @Override
    public void noUseSetting(String phoneName, String phoneNumber) {
        // 値をセット
        sharedWrite("initialSMS1Name", phoneName);
        sharedWrite("initialSMS1Number", phoneNumber);
        sharedWrite("initialSMS2Name", phoneName);
        sharedWrite("initialSMS2Number", phoneNumber);
        // These reset values appear on the final check screen as 00:00 and なし.
        sharedWrite("TimePicker_Hour", 0);
        sharedWrite("TimePicker_Minute", 0);
        sharedWrite("dayOfWeekString", "");
        sharedWrite("switch1", false);
        skipActivity();
    }

    @Override
    public void skipActivity() {
        Intent intent = new Intent(getApplication(), InitialSetFinalCheckActivity.class);
        startActivity(intent);
    }
}
