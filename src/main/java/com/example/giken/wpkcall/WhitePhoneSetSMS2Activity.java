/*
 * Loads the saved SMS recipient name and number from the default shared preferences and hands them
 * to the inherited setup screen as its starting input values. Both finishing and declining only
 * close the screen.
 */
package com.example.giken.wpkcall;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 送信先設定Activity(電話状態用)
 */
public class WhitePhoneSetSMS2Activity extends InitialSetSMS2Activity implements SetC  {
    String SMS2Name="";
    String SMS2Number="";
    Boolean SMSSetState = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateView(R.layout.wpsetsms2layout);
        readSetData();
        InitialSetValue(TitleA, nameA, nameB, nameC, nameD, nameE); //システムで用意する値
        inputdisplayName= SMS2Name;
        inputphoneNumber= SMS2Number;
    }

    /**
     * 設定終了(画面を閉じる)
     */
    @Override
    public void newActivity(){
        finish();
    }

    /**
     * 利用しない関数
     * @param phoneName
     * @param phoneNumber
     */
    @Override
    public void noUseSetting(String phoneName,String phoneNumber){
        // Declining takes the same path as finishing, so the screen closes without writing
        // anything.
        newActivity();
    }

    /**
     * メモリクラスから設定値を読み出す
     */
    public void readSetData(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SMS2Name = pref.getString("initialSMS2Name", "");
        SMS2Number = pref.getString("initialSMS2Number", "");
        // Read as true when the "switch1" key has never been written.
        SMSSetState = pref.getBoolean("switch1",true);
    }

}
