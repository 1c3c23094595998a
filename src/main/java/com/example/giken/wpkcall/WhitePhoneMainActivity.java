/*
 * Gates startup so that the app continues only on a supported device that has the needed
 * permissions and device admin. On API 23 and later, a listed Build.MODEL or the emulator leads to
 * a check of the contacts, SMS and call permissions. Once all three are held, device admin is
 * checked. Once admin is active, the saved "InitialState" sends the user to the menu or to initial
 * setup. Each missing step shows a dialog that can't be dismissed and whose OK starts the request.
 * A refusal shows an error dialog whose OK finishes this screen. Below API 23 the screen finishes
 * at once. The API level and model are also saved to the default preferences.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class WhitePhoneMainActivity extends Activity {

    // INITIAL状態チェック
    public static final int INITIAL_STATE_FIRST_START_ = 0; // 初回起動状態：0
    /**
     * Stored under "InitialState". Only this value routes to WhitePhoneMenuActivity, and any other
     * value leads to initial setup.
     */
    public static final int INITIAL_STARTUP_ALREADY = 1; // 1回終了後の状態：1　
    // admin権限
    DevicePolicyManager mDevicePolicyManager; // デバイス操作ポリシ
    ComponentName mDar;
    /**
     * Matched in onActivityResult to recognise the answer from the admin request screen.
     */
    private static final int ADMIN_INTENT = 200; // 識別用

    /**
     * Echoed back as requestCode in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_MULTI = 100; // 識別用
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wpmainlayout);
        // admin権限チェック用
        mDevicePolicyManager = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDar = new ComponentName(this, DeviceReceiver.class);

        // Read_APILV also saves the level under "API_LVData". Runtime permissions start at M, and
        // older devices finish without any dialog.
        if (Read_APILV() >= Build.VERSION_CODES.M) {
            String MD = Read_Model();
            // A String switch uses equals, so the match is exact and case-sensitive: "SH-02J"
            // passes and "sh-02j" goes to the model error dialog.
            switch (MD) {
                case "SH-02J":
                case "SO-02J":
                case "MO-01J":
                case "ASUS_X008DB":
                case "SH-01K":
                case "MO-01K":
                    checkPermission();
                    break;
                // The emulator's model string takes the same path as the listed devices.
                case "Android SDK built for x86":
                    checkPermission();
                    break;
                default:
                    errorModelAlertDialog();
                    break;
            }
        } else {
            finish();
        }

    }

    // 連絡先・SMS送信・電話の権限を確認
    public void checkPermission() {
        // All three must already be granted to go straight to the admin check. If any is missing,
        // all three are requested again after the explanation dialog.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            checkPolicy(this.getWindow().getDecorView());
        } else {
            PermissionAlertDialog();
        }
    }

    /*     複数権限取得    */

    private void requestMultiPermission() {
        //複数の権限を一度に要求する
        requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.SEND_SMS, android.Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_MULTI);
    }
     /*   onRequestPermissionsResult()
    この関数に対しての引数は以下です。

    requestCode
    パーミッションリクエストの結果のIDを返します。
    これは requestPermissions に渡していた値が使われます。
    permissions
    要求されたパーミッションの配列が返ってきます。
    grantResults
    各パーミッションに対する許可状態が返ってきます。
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the request code from requestMultiPermission is handled, and any other code is
        // ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_MULTI:
                // An interrupted request gives empty arrays and counts as cancelled: nothing happens.
                if (grantResults.length == 0) {
                    break;
                }
                // Counts the granted entries, relying on the results coming back in the order
                // requested: contacts, SMS, call. For example, contacts and SMS granted with call
                // denied gives 2, which shows the error dialog, and its OK finishes the screen.
                int allPermissionsFlg = 0;
                if ((permissions[0].equals(android.Manifest.permission.READ_CONTACTS)) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    allPermissionsFlg++;
                }
                if ((permissions[1].equals(android.Manifest.permission.SEND_SMS)) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    allPermissionsFlg++;
                }
                if ((permissions[2].equals(android.Manifest.permission.CALL_PHONE)) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    allPermissionsFlg++;
                }
                // Only all three grants continue to the admin check.
                if (allPermissionsFlg == 3) {
                    checkPolicy(this.getWindow().getDecorView());
                } else {
                    errorPermissionAlertDialog();
                }
                break;
        }
    }

    // **** admin権限リクエストルーチンここから ****
    // admin権限を取得。なければリクエスト表示させる
    public void checkPolicy(View view) {

        // An already active admin skips the explanation dialog and routes on at once.
        if (mDevicePolicyManager.isAdminActive(mDar)) {
            selectNextActivity();
        } else {
            PolicyAlertDialog();
        }
    }

    // リクエスト・ダイアログを表示させる
    public void requestPolicy() {
        // Opens the system screen that asks the user to activate DeviceReceiver as admin. Its
        // answer returns through onActivityResult.
        Intent intent = new Intent( DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDar);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Administrator description");
        startActivityForResult(intent, ADMIN_INTENT); // 返り値の取得が必要なため
    }

    /* 以下、リクエスト後に返された値を取得する
    第一パラメタは、startActivityForResult()に指定した値
    第二パラメタは、遷移したActivityでの表示または処理の結果
    第三パラメタは、戻ってきた値
     */
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        // RESULT_OK means the user activated the admin. Cancelling or pressing back gives the
        // error dialog, whose OK ends this screen.
        switch(requestCode) {
            case ADMIN_INTENT: {
                if (resultCode == RESULT_OK) {
                    selectNextActivity();
                } else {
                    errorPolicyAlertDialog();
                }
            }
        }
    }
    // **** admin権限リクエストルーチンここまで ****


    // 初期化状態によってActivity遷移を決める
    public void selectNextActivity() {
        // After setup, this screen finishes so that back does not return to it. On first start it
        // stays under InitialSetCallActivity in the back stack.
        if(ReadInitialCheck() == INITIAL_STARTUP_ALREADY) {
            MoveActivity(WhitePhoneMenuActivity.class); // EXIT MOVE（普通にここに飛ぶつもり）
            finish();
        } else {
            MoveActivity(InitialSetCallActivity.class); // INITIALACTIVITY
        }
    }

    /**
     * Starts the given class with an explicit intent and leaves this activity running. Only
     * selectNextActivity decides whether to finish.
     */
    public void MoveActivity(Class activity_name) {
        Intent intent = new Intent(this, activity_name);
        startActivity(intent);
    }

    /**
     * Explains why permissions are needed, and its OK runs the permission request. The key
     * listener consumes back and search, and setCanceledOnTouchOutside(false) on the shown dialog
     * blocks outside taps, so OK is the only way out.
     */
    public void PermissionAlertDialog() {
        new AlertDialog.Builder(this)
                // アイコンを設定
                .setIcon(android.R.drawable.ic_dialog_info)
                // タイトルを設定
                .setTitle(getString(R.string.dialogT8))
                // メッセージを設定
                .setMessage(getString(R.string.dialog8))
                // OnKeyListenerを指定
                .setOnKeyListener(new DialogInterface.OnKeyListener(){
                    @Override
                    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){

                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK: //戻るキー
                            case KeyEvent.KEYCODE_SEARCH://検索キー
                                return true;
                        }
                        return false;
                    }
                })
                // 肯定ボタンとリスナーを設定
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestMultiPermission();
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Shown when any of the three permissions was refused. It is guarded against back, search and
     * outside taps like the other dialogs, and its OK finishes this screen.
     */
    public void errorPermissionAlertDialog(){
        new AlertDialog.Builder(this)
                // アイコンを設定
                .setIcon(android.R.drawable.ic_dialog_info)
                // メッセージの設定
                .setMessage(getString(R.string.dialog9))
                // OnKeyListenerを指定
                .setOnKeyListener(new DialogInterface.OnKeyListener(){
                    @Override
                    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){

                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK: //戻るキー
                            case KeyEvent.KEYCODE_SEARCH://検索キー
                                return true;
                        }
                        return false;
                    }
                })
                // 肯定ボタンとリスナーを設定
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Explains the admin request, and its OK opens the system admin screen through requestPolicy.
     */
    public void PolicyAlertDialog(){
        new AlertDialog.Builder(this)
                // アイコンを設定
                .setIcon(android.R.drawable.ic_dialog_info)
                // タイトルを設定
                .setTitle(getString(R.string.dialogT8))
                // メッセージを設定
                .setMessage(getString(R.string.dialog10))
                // OnKeyListenerを指定
                .setOnKeyListener(new DialogInterface.OnKeyListener(){
                    @Override
                    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){

                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK: //戻るキー
                            case KeyEvent.KEYCODE_SEARCH://検索キー
                                return true;
                        }
                        return false;
                    }
                })
                // 肯定ボタンとリスナーを設定
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPolicy();
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Shown when admin activation was refused or cancelled, and its OK finishes this screen.
     */
    public void errorPolicyAlertDialog(){
        new AlertDialog.Builder(this)
                // アイコンを設定
                .setIcon(android.R.drawable.ic_dialog_info)
                // メッセージの設定
                .setMessage(getString(R.string.dialog11))
                // OnKeyListenerを指定
                .setOnKeyListener(new DialogInterface.OnKeyListener(){
                    @Override
                    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){

                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK: //戻るキー
                            case KeyEvent.KEYCODE_SEARCH://検索キー
                                return true;
                        }
                        return false;
                    }
                })
                // 肯定ボタンとリスナーを設定
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Besides returning SDK_INT, saves it under "API_LVData" with commit, which writes
     * synchronously before returning, and logs it as, for example, 「23」.
     */
    private int Read_APILV() {
        int i = Build.VERSION.SDK_INT;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        Log.d("API_LV", "「" + i + "」");
        editor.putInt("API_LVData", i);
        editor.commit();
        return i;
    }

    /**
     * Besides returning Build.MODEL, saves it under "ModelData" with commit and logs it between 「」
     * brackets.
     */
    private String Read_Model() {
        String MODEL = Build.MODEL;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        Log.d("MODEL", "「" + MODEL + "」");
        editor.putString("ModelData", MODEL);
        editor.commit();
        return MODEL;
    }

    /**
     * Without a saved "InitialState", this returns INITIAL_STATE_FIRST_START_, which sends a fresh
     * install to InitialSetCallActivity.
     */
    private int ReadInitialCheck(){ // onCreate関係なし
        final int initialStateL = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getInt("InitialState",INITIAL_STATE_FIRST_START_);

        return initialStateL;
    }

    /**
     * Shown for any model not in the switch in onCreate, and its OK finishes this screen.
     */
    public void errorModelAlertDialog(){
        new AlertDialog.Builder(this)
                // アイコンを設定
                .setIcon(android.R.drawable.ic_dialog_info)
                // メッセージの設定
                .setMessage(getString(R.string.dialog13))
                // OnKeyListenerを指定
                .setOnKeyListener(new DialogInterface.OnKeyListener(){
                    @Override
                    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){

                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK: //戻るキー
                            case KeyEvent.KEYCODE_SEARCH://検索キー
                                return true;
                        }
                        return false;
                    }
                })
                // 肯定ボタンとリスナーを設定
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Returning true consumes a key. On key down only volume up and the headset hook are consumed,
     * and on key up volume down is consumed as well.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN: // キー押下の Action
                switch (event.getKeyCode()) { // イベントの keyCode を取得
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        return true;
                    default:
                        // その他のボタン処理や Activity にキーイベントを渡すため
                        return super.dispatchKeyEvent(event);
                }
            case KeyEvent.ACTION_UP: // キーを離した時の Action
                switch (event.getKeyCode()) { // イベントの keyCode を取得
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        return true;
                    default:
                        // その他のボタン処理や Activity にキーイベントを渡すため
                        return super.dispatchKeyEvent(event);
                }
            case KeyEvent.FLAG_CANCELED:
            case KeyEvent.FLAG_LONG_PRESS:
            case KeyEvent.FLAG_TRACKING:
                return true;
            // Other actions, such as ACTION_MULTIPLE, get the default handling.
            default:
                // その他のキー入力を捨てずに Activity に処理を渡すため
                return super.dispatchKeyEvent(event);
        }
    }
}
