/*
 * Edits the voice-call target on the InitialSetCallActivity form. onCreate sets its own layout,
 * loads the saved name and number, and passes them to the parent as starting input. newActivity
 * and noUseSetting both just finish, returning to the previous screen instead of advancing.
 */
package com.example.giken.wpkcall;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class WhitePhoneSetCallNumberActivity extends InitialSetCallActivity implements SetA{

    String CallName = "";
    String CallNumber = "";
    Boolean callSetState = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateView(R.layout.wpsetcalllayout);
        // Must run before the assignments below, or the form would start with empty strings.
        readSetData();
        InitialSetValue(TitleA, nameA, nameB, nameC, nameD, nameE);
        inputdisplayName = CallName;
        inputphoneNumber = CallNumber;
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
        CallName = pref.getString("initialCallName", "");
        CallNumber = pref.getString("initialCallNumber", "");
        callSetState = pref.getBoolean("switch2",true);
    }
}
