/*
 * Lets the user pick a 24-hour time and a set of weekdays, keeping both in the default shared
 * preferences. readSetData loads the stored hour, minute, weekday text and seven check flags into
 * inherited fields. The time dialog and the weekday dialog read those fields when opened. Each
 * dialog saves its result at once and raises its write_data flag. The "set" button runs
 * nextSetting, which saves the shown time if no time was chosen in this visit, then closes the
 * screen.
 */
package com.example.giken.wpkcall;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * 時間範囲設定Activity(電話状態用)
 */
public class WhitePhoneSetSMSTimeActivity extends InitialSetSMSTimeActivity {
    /**
     * Read back as 0 when the key is missing.
     */
    int smsHour=0;  // 0-23 時間
    int smsMin=0;   // 0-59 分
    /**
     * The joined weekday labels exactly as the OK handler stored them, for example "A, C".
     */
    String smsDoWstr=""; //１つの文字列
    String smsDoWnum="";

    Boolean[] smsDoWCheck = {true,true,true,true,true,true,true};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateView(R.layout.wpsetsmstimelayout);
        // Runs after CreateView, so the stored values are in place before any button can open a
        // dialog.
        readSetData();
    }

    /**
     * 設定終了(画面を閉じる)
     */
    @Override
    public void newActivity(){
        finish();
    }

    /**
     * メモリクラスからデータ読み込み
     */
    public void readSetData(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both default to 0, so on first use the picker opens at 00:00.
        smsHour = pref.getInt("TimePicker_Hour",0);  //時間設定(24H)
        smsMin = pref.getInt("TimePicker_Minute",0); //時分設定(0-59分)
        smsDoWstr = pref.getString("dayOfWeekString","");//日付設定(1つ)

        // The dialogs start from these fields, and nextSetting writes the time back from them.
        inputdisplayDow=smsDoWstr; //初期画面のID1に表示する項目
        inputdisplayHour=smsHour; //初期画面のID2に表示する項目
        inputdisplayMin=smsMin; //初期画面のID2に表示する項目

        //日付設定(複数選択)
        CheckSta[0] = pref.getBoolean("dayOfWeek_prefCheck0",true);
        CheckSta[1] = pref.getBoolean("dayOfWeek_prefCheck1",true);
        CheckSta[2] = pref.getBoolean("dayOfWeek_prefCheck2",true);
        CheckSta[3] = pref.getBoolean("dayOfWeek_prefCheck3",true);
        CheckSta[4] = pref.getBoolean("dayOfWeek_prefCheck4",true);
        CheckSta[5] = pref.getBoolean("dayOfWeek_prefCheck5",true);
        CheckSta[6] = pref.getBoolean("dayOfWeek_prefCheck6",true);

        String DayOfWeek2 = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));

    }

    public void  readArrayData(){
    }

    /**
     * 画面データの作成
     * @param llayoutResID
     */
    @Override
    public void CreateView(int llayoutResID){
        // Sets the layout and wires four buttons: time, weekdays, not used and set.
        setContentView(llayoutResID);
        //ダイアログビルダ
        _alertDialogBuilder = new AlertDialog.Builder(this);

        // text1 shows the weekday labels and text2 shows the time as HH:mm.
        _phoneNameTextView = (TextView)findViewById(R.id.text1); //上のTextView
        _phoneNumberTextView = (TextView)findViewById(R.id.text2); //下のTextView

        //時間設定ボタン
        Button button1 = (Button) findViewById(R.id.initial1Button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts from the current display fields, so it reopens at the last
                // chosen or stored time.
                TimePickerDialog dialog = new TimePickerDialog(WhitePhoneSetSMSTimeActivity.this,
                        new TimePickerDialog.OnTimeSetListener(){
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                inputdisplayHour = hourOfDay;
                                inputdisplayMin = minute;
                                // Zero-padded, for example hour 7 and minute 5 become "07:05".
                                _phoneNumberTextView.setText(String.format("%02d:%02d", inputdisplayHour, inputdisplayMin));
                                _phoneNameTextView.setText(inputdisplayDow);
                                //値更新
                                sharedWrite("TimePicker_Hour",inputdisplayHour);
                                sharedWrite("TimePicker_Minute",inputdisplayMin);
                                write_data[0] = true;
                            }
                        },
                        //初期値
                        inputdisplayHour,
                        inputdisplayMin,
                        true);//24時間表示か否か
                //ダイアログ設定
                dialog.setMessage(getString(R.string.dialogT1));
                dialog.setCanceledOnTouchOutside(false); //キャンセル不可
                dialog.show();
            }
        });

        //日付設定ボタン
        Button button2 = (Button) findViewById(R.id.initial1Button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] dayOfWeekList = getResources().getStringArray(R.array.entries_day_of_the_week_list_preference);
                ArrayList<Integer> checkedItems = new ArrayList<>();
                ArrayList<String> strList = new ArrayList<>();
                // The dialog checks a copy that only OK takes over, so Cancel keeps CheckSta.
                boolean[] checks = CheckSta.clone();
                // Seeds the working list in ascending order, for example checks at 0 and 2 give
                // [0, 2].
                for(int i=0;i<7;i++){
                    if(CheckSta[i]){
                        checkedItems.add(i);
                    }
                }//if
                AlertDialog.Builder builder = new AlertDialog.Builder(WhitePhoneSetSMSTimeActivity.this)
                        .setTitle(getString(R.string.dialogT2))
                        .setMultiChoiceItems(
                                dayOfWeekList,
                                checks,
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,int which,boolean isChecked) {
                                        if (isChecked) {
                                            // Adding appends, so the list can go out of order, for
                                            // example [0, 2] plus 1 gives [0, 2, 1].
                                            checkedItems.add(which);
                                            checks[which] = true;
                                        } else {
                                            // The Integer cast selects remove(Object), so the
                                            // value is removed, not the element at that position.
                                            // Removing 2 from [0, 2, 1] gives [0, 1], while
                                            // remove(int) would take out 1.
                                            checkedItems.remove((Integer) which);
                                            checks[which] = false;
                                        }
                                    }
                                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CharSequence labels = "";
                        Set<String> values = new TreeSet<String>();
                        ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
                        // The same array is read as a TypedArray so each checked index maps to its
                        // label.
                        TypedArray entryValues = getResources().obtainTypedArray(R.array.entries_day_of_the_week_list_preference);

                        // Restores the list order before building labels, for example [0, 2, 1]
                        // becomes [0, 1, 2].
                        Collections.sort(checkedItems);

                        for (int i = 0; i < checkedItems.size(); i++) {
                            entries.add(entryValues.getString(checkedItems.get(i)));
                        }
                        // Recycled after its last read; it must not be used after this line.
                        entryValues.recycle();

                        // With nothing checked, the result is an empty string, so text1 shows
                        // nothing.
                        labels = TextUtils.join(", ",entries);
                        inputdisplayDow=labels.toString();
                        _phoneNameTextView.setText(inputdisplayDow);
                        //値更新
                        sharedWrite("dayOfWeekString",labels.toString());
                        // The list's toString form, for example "[0, 1, 2]".
                        sharedWrite("dayOfWeek_pref",checkedItems.toString());//選択番号の一覧を文字列で書き込み

                        //複数のCheckの状態
                        System.arraycopy(checks, 0, CheckSta, 0, CheckSta.length);
                        // Each day's flag goes under its own key so readSetData can restore the
                        // checks one by one.
                        if(CheckSta[0]){ sharedWrite("dayOfWeek_prefCheck0",true); }else{ sharedWrite("dayOfWeek_prefCheck0",false); }
                        if(CheckSta[1]){ sharedWrite("dayOfWeek_prefCheck1",true); }else{ sharedWrite("dayOfWeek_prefCheck1",false); }
                        if(CheckSta[2]){ sharedWrite("dayOfWeek_prefCheck2",true); }else{ sharedWrite("dayOfWeek_prefCheck2",false); }
                        if(CheckSta[3]){ sharedWrite("dayOfWeek_prefCheck3",true); }else{ sharedWrite("dayOfWeek_prefCheck3",false); }
                        if(CheckSta[4]){ sharedWrite("dayOfWeek_prefCheck4",true); }else{ sharedWrite("dayOfWeek_prefCheck4",false); }
                        if(CheckSta[5]){ sharedWrite("dayOfWeek_prefCheck5",true); }else{ sharedWrite("dayOfWeek_prefCheck5",false); }
                        if(CheckSta[6]){ sharedWrite("dayOfWeek_prefCheck6",true); }else{ sharedWrite("dayOfWeek_prefCheck6",false); }
                        // Marks the weekday part as saved for nextSetting.
                        write_data[1] = true;

                    }
                });
                // With a null listener, Cancel only dismisses; the edited copy is dropped and
                // nothing is written.
                builder.setNegativeButton("キャンセル", null);
                AlertDialog dialog = builder.show();
                dialog.setCanceledOnTouchOutside(false);//キャンセルを不可にする
            }
        });

        //設定しないボタン
        Button button3 = (Button) findViewById(R.id.initial1NotUse);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without writing anything and without calling nextSetting.
                finish();//初期設定を停止する
            }
        });

        //設定ボタン
        Button button4 = (Button) findViewById(R.id.initial1Next);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the inherited name and number fields, which this override does not use.
                nextSetting(inputdisplayName,inputphoneNumber);
            }
        });
    }

    /**
     * 次の設定に進む(電話状態用)
     */
    @Override
    public void nextSetting(String phoneName,String phoneNumber){
        //時間と分が改めて設定されていない場合は現在の表示値で書き込みする
        if(!write_data[0]){
            // After readSetData these hold the stored time, or 0 and 0 when none existed, so the
            // time keys always end up written.
            sharedWrite("TimePicker_Hour",inputdisplayHour);
            sharedWrite("TimePicker_Minute",inputdisplayMin);
            write_data[0] = true;
        }
        if(!write_data[1]){
            // No weekday value is written here, so the stored weekday keys keep whatever they
            // held.
            write_data[1] = true;
        }

        // Both flags are already true by this point, so the screen always closes.
        if(write_data[1] && write_data[0]){
            newActivity();
        }

    }


}
