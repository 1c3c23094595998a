/*
 * Entry screen: it starts WhitePhoneMenuActivity at once, then, on Android 6.0 and later, makes
 * sure the contacts, SMS and call permissions are granted before choosing the next screen. When a
 * permission is missing, an explanation dialog comes first, and its OK requests all three
 * together. The result either leads to selectNextActivity or to a dialog that ends the task.
 * selectNextActivity reads the InitialState preference and opens InitialSetCallActivity unless it
 * equals INITIAL_STARTUP_ALREADY. The screen also saves two switches to preferences, opens
 * settings screens from list labels, opens WhitePhoneActivity from a button and registers a
 * media-button receiver.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

public class MainActivity extends Activity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_MULTI = 1;

    //ボタンViewを設定するための変数
    private Button button;
    private DialogFragment dialogFragment;
    private TextView textView;
    private FragmentManager flagmentManager;

    /**
     * Values of the InitialState preference; a missing key reads as 0, the first-start state.
     */
    public static final int INITIAL_STATE_FIRST_START_ = 0; //初回起動時の状態
    public static final int INITIAL_STARTUP_ALREADY = 1;    //起動済みの状態


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstlayout);

        // The menu screen is started before the permission check; a refusal ends the whole task,
        // the menu included.
        Intent intent = new Intent(this, WhitePhoneMenuActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing menu instance so that
        // it comes back to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        //ＡｎｄｒｏｉｄＯＳのバージョンの確認
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on Android 6.0 and later, where runtime permissions and requestPermissions
            // exist.
            checkPermission();
        } else {
            //API 23未満の場合は終了する
            finishAndRemoveTask();
        }


        Boolean autoRun = PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                .getBoolean("checkbox_preference", false);
        if (autoRun) {
        }

        // Each toggle is committed at once under the key "switch1" or "switch2".
        CompoundButton switch1 = (CompoundButton) findViewById(R.id.switch1);
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchSave("switch1", isChecked);
            }
        });

        CompoundButton switch2 = (CompoundButton) findViewById(R.id.switch2);
        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchSave("switch2", isChecked);
            }
        });
        // Items are matched by their exact label text; any other label does nothing.
        ListView listview = (ListView) findViewById(R.id.fruitlist);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ListView listview = (ListView) parent;
                // The cast requires the list's adapter to hold strings.
                String item = (String) listview.getItemAtPosition(position);

                if (item.equals("定時通報設定")) {

                    Intent intent = new Intent(MainActivity.this, WhitePhoneSetSMSTimeActivity.class);
                    intent.putExtra("SELECTED_PICT", item);
                    startActivity(intent);

                } else if (item.equals("音声発信設定")) {

                    Intent intent = new Intent(MainActivity.this, WhitePhoneSetCallNumberActivity.class);
                    intent.putExtra("SELECTED_PICT", item);
                    startActivity(intent);

                }

            }
        });

            //アクティブ画面へ遷移 activebutton
            Button button = (Button) findViewById(R.id.activebutton);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, WhitePhoneActivity.class);
                    startActivity(intent);
                }
            });


        AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
        // Names the receiver class by this package and class name.
        ComponentName myEventReceiver = new ComponentName(getPackageName(),RemoteControlClientReceive.class.getName());
        // Media button events are routed to the RemoteControlClientReceive component in this package.
        am.registerMediaButtonEventReceiver(myEventReceiver);

        }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns 0 when the key is missing, which equals INITIAL_STATE_FIRST_START_.
     */
    private int ReadInitialCheck() {
        //初期設定時の設定値を読み取る
        //存在しないときは、0を返す
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        int state = pref.getInt("InitialState", 0);
        return state;
    }

    public void switchSave(String selectSw, boolean isChecked) {
        // SharedPreferences オブジェクトを取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(selectSw, isChecked);
        // commit writes synchronously before the method returns.
        editor.commit();
        Boolean sen2Vale = pref.getBoolean(selectSw, false);

    }

    /**
     * All three must be granted to go on directly; if any one is missing, the explanation dialog
     * is shown first.
     */
    public void checkPermission() {
        // パーミッションの確認
        //  READ_CONTACTS  = アドレス帳
        //  SEND_SMS = ＳＭＳ
        //  CALL_PHONE  = 発着信
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS)
                        == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
            // 許可済みの場合
            selectNextActivity();

        } else {
            // 未許可の場合
            PermissionAlertDialog();
        }
    }
    /**
     * 必要な権限をまとめてユーザーに要求する
     */
    private void requestMultiPermission() {
        // The order here (contacts, SMS, call) is the order onRequestPermissionsResult relies on
        // when it checks indexes 0, 1 and 2.
        requestPermissions(new String[]{
                        android.Manifest.permission.READ_CONTACTS,android.Manifest.permission.SEND_SMS,android.Manifest.permission.CALL_PHONE },
                MY_PERMISSIONS_REQUEST_MULTI);
    }


    public void initialValueSet() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_MULTI) {
            // An interrupted request gives empty arrays and counts as cancelled: nothing happens.
            if (grantResults.length == 0) {
                return;
            }
            // Counts grants by position. For example, if contacts and SMS are granted but calls
            // are denied, the count is 2 and the error dialog is shown.
            int permissionsCount = 0;
            if (permissions[0].equals(android.Manifest.permission.READ_CONTACTS) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionsCount++;
            }
            if (permissions[1].equals(android.Manifest.permission.SEND_SMS) &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                permissionsCount++;
            }

            if (permissions[2].equals(android.Manifest.permission.CALL_PHONE) &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                permissionsCount++;
            }

            // Only all three grants lead on; any shortfall goes to the dialog that ends the app.
            if (permissionsCount == 3) {
                //全権限ＯＫ後に次の画面へ
                selectNextActivity();

            }else {

                //権限が不足している場合はアプリを終了させる
                errorPermissionAlertDialog();

            }
            return;

        }
    }

    public void selectNextActivity() {
            // Any stored value other than 1, including the missing-key default 0, opens the
            // initial setup screen.
            if (ReadInitialCheck() == INITIAL_STARTUP_ALREADY) {

                //起動済みの場合は何もしない

            }else {
                //初期設定画面へ遷移
                initialActivity();
            }
    }

    //通報設定
    public void setCallActivity() {
        Intent intent = new Intent(MainActivity.this, WhitePhoneSetCallNumberActivity.class);
        startActivity(intent);
    }

    //通報設定
    public void setSubActivity() {
        Intent intent = new Intent(MainActivity.this, WhitePhoneSetSMSTimeActivity.class);
        startActivity(intent);
    }

    //初期設定画面へ遷移
    public void initialActivity() {
        Intent intent = new Intent(MainActivity.this, InitialSetCallActivity.class);
        startActivity(intent);
    }

    ////アラートダイアログ
    public void PermissionAlertDialog() {
        //ユーザに権限が必要なことを説明する処理
        AlertDialog dlg = new AlertDialog.Builder(MainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("本アプリ仕様にあたり")
                .setMessage(getString(R.string.dialog8))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The permission request starts only after the user confirms the explanation.
                    public void onClick(DialogInterface dialog, int whichButton) {

                        //ユーザーに権限許可を求める
                        requestMultiPermission();

                    }
                })
                .show();
        // Together with the single OK button, this keeps the user from skipping the permission
        // request by tapping outside.
        dlg.setCanceledOnTouchOutside(false);

    }

    public void errorPermissionAlertDialog() {

        AlertDialog dlg = new AlertDialog.Builder(MainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(getString(R.string.dialog9))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Refusing any permission ends the app, the menu started earlier included.
                        finishAndRemoveTask();

                    }
                })
                .show();
        dlg.setCanceledOnTouchOutside(false);

    }
}
