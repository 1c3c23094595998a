/*
 * Edits the first SMS recipient on the InitialSetSMS1Activity form. onCreate sets its own layout,
 * loads the saved name and number, and passes them to the parent as starting input. newActivity
 * and noUseSetting both just finish, returning to the previous screen instead of advancing.
 */
package com.example.giken.wpkcall;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class WhitePhoneSetSMS1Activity extends InitialSetSMS1Activity implements SetB{
    String SMS1Name = "";
    String SMS1Number = "";
    Boolean SMSSetState = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateView(R.layout.wpsetsms1layout);
        // Must run before the assignments below, or the form would start empty.
        readSetData();
        InitialSetValue(TitleA, nameA, nameB, nameC, nameD, nameE);
        inputdisplayName =   SMS1Name;
        inputphoneNumber = SMS1Number;
    }

    @Override
    public void newActivity(){
        finish();
    }

    @Override
    public void noUseSetting(String phoneName,String phoneNumber){
        newActivity();
    }

    public void readSetData() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SMS1Name = pref.getString("initialSMS1Name", "");
        SMS1Number = pref.getString("initialSMS1Number", "");
        SMSSetState = pref.getBoolean("switch1",true);
    }
}
