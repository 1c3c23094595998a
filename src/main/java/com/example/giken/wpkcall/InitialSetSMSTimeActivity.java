/*
 * Lets the user choose a time of day and a set of weekdays for the SMS step of the initial setup,
 * shows them in two text views and saves them through sharedWrite. The time picker, the OK button
 * of the weekday dialog and the reset button each write their keys and set a flag in write_data.
 * The next button calls nextSetting, which writes defaults (00:00 and all seven days) for any part
 * whose flag is still false, then opens InitialSetFinalCheckActivity. CheckSta keeps the confirmed
 * weekday ticks and seeds the next weekday dialog.
 */
package com.example.giken.wpkcall;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Collections;

public class InitialSetSMSTimeActivity extends InitialSettingActivity {


    //時間と曜日
    public int inputdisplayHour = 0;
    /**
     * Hour and minute start at 0, so the time reads 00:00 until a pick or the reset button changes
     * it, and the picker opens at whatever these hold.
     */
    public int inputdisplayMin = 0;
    /**
     * The label string starts as all seven days, in line with CheckSta being all true. CheckSta is
     * indexed 0 to 6 in the order of the weekday entries array, and write_data[0] and
     * write_data[1] record whether the time and the weekdays have been written.
     */
    String inputdisplayDow = "日,月,火,水,木,金,土";

    //曜日のチェック状態
    public boolean[] CheckSta = {true, true, true, true, true, true, true};
    //書き込み完了フラグ
    public boolean[] write_data = {false, false};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the override below, which wires the time, weekday, reset and next buttons instead
        // of reading any name or number fields.
        CreateView(R.layout.initialsmstimelayout);

    }

    @Override
    public void newActivity() {
        Intent intent = new Intent(getApplication(), InitialSetFinalCheckActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both views from the fields, zero-padding the time; hour 7 and minute 5 show as
        // "07:05".
        _phoneNumberTextView.setText(String.format("%02d:%02d",inputdisplayHour,inputdisplayMin));
        _phoneNameTextView.setText(inputdisplayDow);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        _phoneNumberTextView.setText(String.format("%02d:%02d",inputdisplayHour,inputdisplayMin));
        _phoneNameTextView.setText(inputdisplayDow);
    }
    @Override
    public void CreateView(int id) {
        // ビューを作成
        setContentView(id);
        // Keeps a builder in the inherited _alertDialogBuilder field, although the dialogs on this
        // screen build their own.
        _alertDialogBuilder = new AlertDialog.Builder(this);

        // 画面参照定義
        _phoneNameTextView = (TextView) findViewById(R.id.text1);//曜日の表示
        _phoneNumberTextView = (TextView) findViewById(R.id.text2);//時間の表示
        //時間設定TimePickerDialog
        Button inMCSaveBtn = (Button) findViewById(R.id.initial1Button1);
        inMCSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens in 24-hour mode at the current hour and minute, so a second pick starts
                // from the first one.
                final TimePickerDialog timePickerDialog = new TimePickerDialog(InitialSetSMSTimeActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Updates the fields, the views and the stored keys together, and
                                // setting write_data[0] stops nextSetting from overwriting this
                                // choice with 00:00.
                                inputdisplayHour = hourOfDay;
                                inputdisplayMin = minute;
                                _phoneNumberTextView.setText(String.format("%02d:%02d",inputdisplayHour,inputdisplayMin));
                                _phoneNameTextView.setText(inputdisplayDow);

                                sharedWrite("TimePicker_Hour",inputdisplayHour);
                                sharedWrite("TimePicker_Minute",inputdisplayMin);
                                write_data[0] = true;


                            }
                        }, inputdisplayHour, inputdisplayMin, true);
                timePickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true for the search and back keys consumes them, so back
                        // cannot dismiss the picker; any other key returns false and gets its
                        // default handling.
                        boolean result = false;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_SEARCH:
                                result=true;
                                break;
                            case KeyEvent.KEYCODE_BACK:
                                result=true;
                                break;
                        }
                        return result;
                    }
                });
                timePickerDialog.setMessage(getString(R.string.dialogT1));
                // With back blocked and outside touches ignored, the picker closes only through
                // its own buttons.
                timePickerDialog.setCanceledOnTouchOutside(false);
                timePickerDialog.show();
            }
        });

        //曜日設定
        Button inMCSaveBtn2 = (Button) findViewById(R.id.initial1Button2);
        inMCSaveBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items= getResources()
                        .getStringArray(R.array.entries_day_of_the_week_list_preference);
                final ArrayList<Integer> checkedItems = new ArrayList<>();
                final ArrayList<Integer> CheckSta_int = new ArrayList<>();
                // The dialog checks a copy that only OK takes over, so Cancel keeps CheckSta.
                final boolean[] checks = CheckSta.clone();

                // Seeds checkedItems with the index of each ticked day; with only index 0 unticked
                // it becomes [1, 2, 3, 4, 5, 6].
                for (int i = 0;i < CheckSta.length;i++) {
                    if (CheckSta[i]) {
                        checkedItems.add(i);

                    }
                }
                // ダイアログを生成

                new AlertDialog.Builder(InitialSetSMSTimeActivity.this)
                        // ダイアログタイトル
                        .setTitle(getString(R.string.dialogT2))

                        // 選択リスト

                        .setMultiChoiceItems(items,checks,new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // checkedItems and checks are updated together so both stay in
                                // step.
                                if (isChecked) {
                                    // Appending keeps the list in click order, not week order, so
                                    // it is sorted when OK is pressed.
                                    checkedItems.add(which);
                                    checks[which] = true;

                                } else {
                                    checkedItems.remove((Integer) which);  // インデックスではなく値で削除
                                    checks[which] = false;
                                }
                            }

                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {    //戻るキーと検索キーの効果を遮断
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                boolean result = false;
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_SEARCH:
                                        result=true;
                                        break;
                                    case KeyEvent.KEYCODE_BACK:
                                        result=true;
                                        break;
                                }
                                return result;
                            }
                        })
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            //OKを押したとき
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ArrayList<String> summaryArray = new ArrayList<String>();
                                TypedArray ta = getResources().obtainTypedArray(R.array.entries_day_of_the_week_list_preference);
                                // Sorting puts the labels in week order whatever the click order;
                                // ticking 3 and then 1 gives [3, 1], which sorts to [1, 3] and
                                // joins entries 1 and 3 with a comma.
                                Collections.sort(checkedItems);
                                for (int i = 0; i < checkedItems.size(); i++) {
                                    summaryArray.add(ta.getString(checkedItems.get(i)));
                                }
                                ta.recycle();
                                // With no day ticked, the joined string is empty and the list key
                                // below is stored as "[]".
                                String multiValue = TextUtils.join(",", summaryArray);
                                inputdisplayDow = multiValue;
                                _phoneNameTextView.setText(inputdisplayDow);

                                sharedWrite("dayOfWeekString",multiValue);
                                // ArrayList.toString gives the same "[1, 3]" form as the default
                                // "[0, 1, 2, 3, 4, 5, 6]" that nextSetting and the reset button
                                // write.
                                sharedWrite("dayOfWeek_pref",checkedItems.toString());
                                // CheckSta takes the dialog's ticks only here, so Cancel leaves it
                                // and the views at their last confirmed values.
                                System.arraycopy(checks, 0, CheckSta, 0, CheckSta.length);
                                // Each of the seven days is also saved as its own boolean under a
                                // key ending in its index 0 to 6.
                                sharedWrite("dayOfWeek_prefCheck0",CheckSta[0]);
                                sharedWrite("dayOfWeek_prefCheck1",CheckSta[1]);
                                sharedWrite("dayOfWeek_prefCheck2",CheckSta[2]);
                                sharedWrite("dayOfWeek_prefCheck3",CheckSta[3]);
                                sharedWrite("dayOfWeek_prefCheck4",CheckSta[4]);
                                sharedWrite("dayOfWeek_prefCheck5",CheckSta[5]);
                                sharedWrite("dayOfWeek_prefCheck6",CheckSta[6]);
                                write_data[1] = true;

                            }
                        })
                        .setNegativeButton("キャンセル", null)
                        .show()
                        .setCanceledOnTouchOutside(false);

            }
        });

        //未使用ボタン(時間と曜日を初期値に戻す)
        Button inMNotUseBtn = (Button) findViewById(R.id.initial1NotUse);
        inMNotUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the time to 00:00 and the weekdays to all seven, writing the same keys
                // and values that nextSetting uses as defaults, and marks both parts as written.
                inputdisplayHour = 0;
                inputdisplayMin = 0;
                _phoneNumberTextView.setText(String.format("%02d:%02d",inputdisplayHour,inputdisplayMin));
                _phoneNameTextView.setText(inputdisplayDow);

                sharedWrite("TimePicker_Hour",inputdisplayHour);
                sharedWrite("TimePicker_Minute",inputdisplayMin);
                write_data[0] = true;

                // Ticking every entry of CheckSta makes the next weekday dialog open with all days
                // checked.
                for (int i = 0;i <7;i++){
                    CheckSta[i] = true;
                }

                sharedWrite("dayOfWeekString","日,月,火,水,木,金,土");
                sharedWrite("dayOfWeek_pref","[0, 1, 2, 3, 4, 5, 6]");
                sharedWrite("dayOfWeek_prefCheck0",true);
                sharedWrite("dayOfWeek_prefCheck1",true);
                sharedWrite("dayOfWeek_prefCheck2",true);
                sharedWrite("dayOfWeek_prefCheck3",true);
                sharedWrite("dayOfWeek_prefCheck4",true);
                sharedWrite("dayOfWeek_prefCheck5",true);
                sharedWrite("dayOfWeek_prefCheck6",true);
                //最初の設定を引き継ぐ(変更を加えない限りこの設定をそのまま引き継ぎます。)
                inputdisplayDow= "日,月,火,水,木,金,土";
                _phoneNameTextView.setText(inputdisplayDow);
                write_data[1] = true;

            }
        });

        //初期設定終了完了ボタン
        Button inMONButton = (Button) findViewById(R.id.initial1Next);
        inMONButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the inherited inputdisplayName and inputphoneNumber, which nextSetting
                // here does not read, since it works only from the time and weekday fields.
                nextSetting(inputdisplayName,inputphoneNumber);
            }
        });
    }
    /**
     * Joins the items with commas, cuts off the trailing comma and commits the result under
     * PrefKey; {"a","b"} is stored as "a,b". The array needs at least one item, because the last
     * character is always removed.
     */
    private void saveArray(String[] array, String PrefKey){

        //表示用区切り文字","への保存
        StringBuffer buffer = new StringBuffer();
        for (String item : array){
            buffer.append(item+",");
        }
        if (buffer != null) {
            String buf = buffer.toString();

            String stringItem = buf.substring(0,buf.length()-1);
            android.content.SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = data.edit();
            // commit writes synchronously before returning, unlike apply.
            editor.putString(PrefKey,stringItem).commit();

            /*
            ．substring(0,buffer.length()-1)のbufferはstring型の変数であり、
            bufferにはstrings配列の中身が区切り文字“,”で区切られた状態の文字列が連結されて格納されている。
            その文字列の先頭からlength()-1文字数分文字列を取得して、stringItemに格納する。
            ".length()-1"とすることで最後の文字“,”を除いた文字列を取り出している
            */
        }

    }

    @Override
    public void nextSetting(String phoneName, String phoneNumber) {
        Log.d("nextSetting", "nextSetting");

        // Writes defaults only for parts the user left alone; after picking a time and never
        // confirming weekdays, just the all-seven-days keys are written here.
        if (write_data[0] == false){
            sharedWrite("TimePicker_Hour",inputdisplayHour);
            sharedWrite("TimePicker_Minute",inputdisplayMin);
            write_data[0] = true;
        }
        if (write_data[1] == false){
            sharedWrite("dayOfWeekString","日,月,火,水,木,金,土");
            sharedWrite("dayOfWeek_pref","[0, 1, 2, 3, 4, 5, 6]");
            sharedWrite("dayOfWeek_prefCheck0",true);
            sharedWrite("dayOfWeek_prefCheck1",true);
            sharedWrite("dayOfWeek_prefCheck2",true);
            sharedWrite("dayOfWeek_prefCheck3",true);
            sharedWrite("dayOfWeek_prefCheck4",true);
            sharedWrite("dayOfWeek_prefCheck5",true);
            sharedWrite("dayOfWeek_prefCheck6",true);
            write_data[1] = true;
        }
        // Both parts are flagged as written by this point, so the final-check screen opens with
        // every time and weekday key set.
        newActivity();
    }



    /**
     * Shows an information dialog whose OK button only closes it; touching outside does not
     * dismiss it.
     */
    public void errorInputTimeAlertDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(getString(R.string.dialogT3))
                .setMessage(getString(R.string.dialog1))
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //OKをクリックしたときの処理
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }
    /**
     * Same form as the time dialog, with the weekday title and message.
     */
    public void errorInputDoWAlertDialog(){
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(getString(R.string.dialogT4))
                .setMessage(getString(R.string.dialog2))
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //OKをクリックしたときの処理
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

    @Override
    public void noUseSetting(String phoneName,String phoneNumber) {

        // Stores empty strings for the time and the weekday list keys, leaving the seven per-day
        // check keys as they were, then skips to the same final-check screen.
        sharedWrite("TimePicker_Hour","");
        sharedWrite("TimePicker_Minute","");
        sharedWrite("dayOfWeekString","");
        sharedWrite("dayOfWeek_pref","");
        skipActivity();
    }
    @Override
    public void skipActivity(){
        // Opens the same screen as newActivity, so skipping and finishing end in the same place.
        Intent intent = new Intent(getApplication(), InitialSetFinalCheckActivity.class);
        startActivity(intent);
    }
}
