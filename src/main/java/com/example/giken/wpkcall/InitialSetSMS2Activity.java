/*
 * Collects the name and number for the second SMS contact in the initial setup, hands them to
 * sharedWrite under the initialSMS2Name and initialSMS2Number keys, and then opens
 * InitialSetSMSTimeActivity. nextSetting refuses empty input with a dialog, while noUseSetting
 * stores the values as given, empty or not, and moves on the same way.
 */
package com.example.giken.wpkcall;

import android.content.Intent;
import android.os.Bundle;

public class InitialSetSMS2Activity extends InitialSettingActivity implements SetC{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateView(R.layout.initialsettinglayout3);
        InitialSetValue(TitleA, nameA, nameB, nameC, nameD, nameE);

    }

    @Override
    public void newActivity() {
        Intent intent = new Intent(getApplication(), InitialSetSMSTimeActivity.class);
        startActivity(intent);
    }

    @Override
    public void nextSetting(String phoneName, String phoneNumber) {

        // The name is checked before the number, so when both are empty only the name dialog
        // appears and neither key is written.
        if (phoneName.equals("")) {
            errorInputNameAlertDialog();
        } else if (phoneNumber.equals("")) {
            errorInputNumberAlertDialog();
        } else {
            sharedWrite("initialSMS2Name",phoneName);
            sharedWrite("initialSMS2Number", phoneNumber);
            newActivity();
        }

    }

    @Override
    public void noUseSetting(String phoneName,String phoneNumber) {
        sharedWrite("initialSMS2Name",phoneName);
        sharedWrite("initialSMS2Number",phoneNumber);

        skipActivity();
    }
    @Override
    public void skipActivity(){
        Intent intent = new Intent(getApplication(), InitialSetSMSTimeActivity.class);
        startActivity(intent);
    }
}
