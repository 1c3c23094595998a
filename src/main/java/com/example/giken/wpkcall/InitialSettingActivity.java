/*
 * Lets the user set the destination name and phone number, either picked from the device contacts
 * or typed in, stores them in the default SharedPreferences as initialPhoneName and
 * initialPhoneNumber, and then starts InitialSetSMS2Activity. The fields inputdisplayName and
 * inputphoneNumber hold the pending choice. They are filled by onActivityResult, by the
 * number-picker onClick or by the typed-number dialog, and they are read by onResume and the Next
 * button. The typed path runs as a chain of dialogs: name notice, then number entry, then a
 * contact insert and a confirmation, and finally nextSetting. The not-use button stores empty
 * strings and moves on without any check.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 緊急時送信先設定（イニシャルセット用）
 */

public class InitialSettingActivity extends Activity
        implements DialogInterface.OnClickListener{
    /**
     * Shows inputphoneNumber; onResume and the number-picker onClick both refresh it.
     */
    public TextView _phoneNumberTextView;           //電話番号表示
    public TextView _phoneNameTextView;             //連絡先表示
    /**
     * Numbers of the last picked contact, indexed the same way as the items of the
     * number-selection dialog.
     */
    public String[] _phoneNumbers;                  //対象人の電話番号
    private static final int PICK_CONTACT = 2222;
    /**
     * One builder shared by every number-selection dialog; each use overwrites its title and
     * items.
     */
    public AlertDialog.Builder _alertDialogBuilder; //アラートダイアログ

    /**
     * Pending name and number for the destination, shared by the picker path, the typed path and
     * nextSetting.
     */
    public String inputdisplayName="";
    public String inputphoneNumber="";

    /**
     * Fixed contact values used in the name dialog's message and written by Insert on the typed
     * path.
     */
    public String abdisplayName="";
    public String abFamilyName="";
    public String abGivenName="";
    public String abHoneticName="";
    public String abPhoneticGivenName="";


    /**
     * Prefix put before the titles and messages of the error and input dialogs.
     */
    public String alertTitle="";

    /**
     * Fills alertTitle and the ab* fields that the dialogs and Insert read later.
     */
    public void InitialSetValue(String viewtitle,String dname,String familyname, String GivenName, String hon, String fon)
    {
        alertTitle=viewtitle;
        abdisplayName=dname;
        abFamilyName=familyname;
        abGivenName=GivenName;
        abHoneticName=hon;
        abPhoneticGivenName=fon;
    }

    public void SetValue(String dname,String familyname, String GivenName, String hon, String fon)
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before anything touches the text views or the shared builder, since CreateView
        // assigns them.
        CreateView(R.layout.initialsettinglayout2);

        SetValue("ＷＰ発信先","ＷＰ","発信先","ホワイトホン","ハッシンサキ");

    }

    @Override
    protected  void onResume(){
        super.onResume();
        // The system calls onActivityResult before onResume, so a name or number just picked from
        // contacts shows up here.
        _phoneNumberTextView.setText(inputphoneNumber);
        _phoneNameTextView.setText(inputdisplayName);

    }

    // メニュー項目が選択された場合に呼ばれる
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //  選択された要素のIndex取得
        inputphoneNumber = _phoneNumbers[which];

        // which is the row tapped in the dialog built by _createNumberSelectAlertDialog; the name
        // was already stored in onActivityResult.
        _phoneNumberTextView.setText(inputphoneNumber);
        //通信先のみ
        _phoneNameTextView.setText(inputdisplayName);
    }

    //初期ビュー設定
    public void CreateView(int layoutNo )
    {
        // The layout must be set first, or the findViewById calls below would find nothing.
        setContentView(layoutNo);
        // Built against this activity, so the dialogs it creates belong to this screen.
        _alertDialogBuilder = new AlertDialog.Builder(this);
        _phoneNameTextView = (TextView) findViewById(R.id.text1);
        _phoneNumberTextView = (TextView) findViewById(R.id.text2);

        Button _button1 = (Button) findViewById(R.id.initial1Button1);
        // Starts the system contact picker; the chosen contact comes back in onActivityResult with
        // request code PICK_CONTACT.
        _button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // アドレス帳へのIntent送信
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // コールバックを設定
                startActivityForResult(intent, PICK_CONTACT);
            }
        });


        //Button
        Button _button2 = (Button) findViewById(R.id.initial1Button2);
        // Starts the typed-entry chain: name notice, then number input, then confirmation.
        _button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 名前入力ダイアログを表示
                diplayNameInputAlertDialog();
            }
        });


        //利用しない登録メソッド　ここは名前と電話番号入れなくていい
        Button _buttonNot = (Button) findViewById(R.id.initial1NotUse);
        _buttonNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //アドレス帳ＤＢ利用しない
                noUseSetting("","");


            }
        });

        //次へ　入力した名前と電話番号を登録
        Button _buttonNext = (Button) findViewById(R.id.initial1Next);
        _buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current pending values; nextSetting checks them and only moves on
                // when both are non-empty.
                nextSetting(inputdisplayName,inputphoneNumber);


            }
        });
    }

    /**
     * Stores whatever it is given without checks, so the not-use button saves empty name and
     * number before moving on.
     */
    public void noUseSetting(String dname,String pnumber){
        //SharedPreferences同期書き込み(addressbook)
        sharedWrite("initialPhoneName", dname);
        sharedWrite("initialPhoneNumber", pnumber);
        //次へ遷移する
        skipActivity();
    }


    /**
     * The name is checked before the number, so when both are empty only the name-missing dialog
     * appears. For example, ("", "") shows the name dialog, ("A", "") shows the number dialog, and
     * only ("A", "0120") saves and moves on.
     */
    public void nextSetting(String dName,String phone)
    {
        if(dName.equals(""))
        {
            errorInputNameAlertDialog();
        }
        else if (phone .equals(""))
        {
            errorInputNumberAlertDialog();
        }
        else
        {
            //SharedPreferences同期書き込み(addressbook)
            sharedWrite("initialPhoneName", dName);
            sharedWrite("initialPhoneNumber", phone);
            //次へ遷移する
            newActivity();
        }

    }




// アクティビティの結果を処理するメソッドをオーバーライド
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 基本機能（スーパークラスの処理）を実行メソッドをオーバーライド
        super.onActivityResult(requestCode, resultCode, intent);
        // アドレス帳か否か
        if (requestCode == PICK_CONTACT) {
            // Resultの値が成功を意味するものであれば
            if (resultCode == RESULT_OK && intent != null) {
                // 選択した連絡先のURIを取得
                Uri contactData = intent.getData();
                // displayNameを取得
                String displayName = _getDisplayName(contactData);
                // The name is stored before the number lookup, so it is already in place when a
                // number is later chosen in onClick. An earlier pick's number is cleared with it.
                inputdisplayName=displayName;
                inputphoneNumber="";
                // 電話番号を取得
                _phoneNumbers = _getPhoneNumbers(contactData.getLastPathSegment());


                // 電話番号が複数ある場合
                if (_phoneNumbers.length > 1) {
                    // 選択されたdisplayNameを元にアラートダイアログを表示
                    _createNumberSelectAlertDialog(displayName, _phoneNumbers);

                    // 電話番号がひとつの場合
                } else if (_phoneNumbers.length == 1) {
                    // A single number is taken directly. With zero numbers, the number stays
                    // empty.
                    inputphoneNumber = _phoneNumbers[0];
                }
            }
        }
    }

    //ContentProviderでContactを検索し､見つかった連絡先を返す
    private String _getDisplayName(Uri uri) {
        // Stays null when no URI is given, and the caller then stores null as the pending name.
        String displayName = null;
        // ContentProviderからContactの取得
        if (uri != null) {
            // URIから電話帳の情報を取得するためのリゾルバを取得
            ContentResolver _contentResolver = getContentResolver();
            // リゾルバuriから該当箇所をクエリ（検索）してcontacts変数に作成。
            Cursor contacts = _contentResolver.query(uri, null, null, null, null);
            // Contactの数の部分を一つずつ処理していく。（今回は1つしか想定していない）
            contacts.moveToFirst();
            // displayNameの取得
            int index = contacts.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            // Reads the display-name column from the first row only, since a picked contact URI
            // points at one contact.
            displayName = contacts.getString(index);
            // Cursorの破棄
            contacts.close();
        }
        return displayName;
    }
    //ContentProviderでContactを検索し､見つかった連絡先の電話番号を返す
    private String[] _getPhoneNumbers(String contactId) {
        // URIから電話帳の情報を取得するためのリゾルバを取得
        ContentResolver _contentResolver = getContentResolver();
        // 電話帳のURI
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 電話帳のURIから選んだ連絡先(ID)の情報を絞り込み
        Cursor phones = _contentResolver.query(phoneUri, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                new String[] { contactId }, null);
        // Contactの数の部分を一つずつ処理していく。
        phones.moveToFirst();
        // The array is sized by the row count, and each number goes to the index of its cursor
        // position. For example, a contact with two phone rows gives a two-element array in query
        // order.
        String[] numbers = new String[phones.getCount()];
        // The do-while runs its body once even when there are no rows; the count check then shows
        // the number-missing dialog, and an empty array is returned.
        do{
            int phoneNumberIndex = phones.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (phones.getCount() > 0) {
                String number = phones.getString(phoneNumberIndex);
                numbers[phones.getPosition()] = number;
            }else {
                errorInputNumberAlertDialog();
            }
        }while(phones.moveToNext());
        // Cursorの破棄
        phones.close();
        return numbers;
    }
    // 連絡先設定 displayNameとそれに紐づく全ての番号から選択させるアラートダイアログを表示
    private void _createNumberSelectAlertDialog(String displayName, String[] phoneNumbers) {
        // The contact's name is the title and each number is a row; passing this routes a tap to
        // onClick(DialogInterface, int) with the row index.
        _alertDialogBuilder.setTitle(displayName);
        _alertDialogBuilder.setItems(phoneNumbers, this);
        AlertDialog alert = _alertDialogBuilder.create();
        //ダイアログイベント（ダイアログ外のスクリーンタッチ時は無効）
        alert.setCanceledOnTouchOutside(false);
        // show does not wait; the pending number stays empty until a row is tapped.
        alert.show();
    }
    //アラートダイアログ（名前が無い場合）
    public void errorInputNameAlertDialog() {
        // The key listener consumes Back and Search, and outside touches are turned off below, so
        // only OK closes this dialog.
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(alertTitle + getString(R.string.dialogT5))
                .setMessage(getString(R.string.dialog3))
                            .setOnKeyListener(new DialogInterface.OnKeyListener(){
                                public boolean onKey (DialogInterface dialog,int keyCode, KeyEvent event){
                                    switch (keyCode) {
                                        case KeyEvent.KEYCODE_BACK:
                                        case KeyEvent.KEYCODE_SEARCH:
                                            return true;

                                    }
                                    return false;
                                }
                            }
                )
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
        // Applied after show, on the dialog that show returned.
        dlg.setCanceledOnTouchOutside(false);
    }

    //アラートダイアログ（番号が無い場合）
    public void errorInputNumberAlertDialog() {

        // Raised by nextSetting, by the typed-number dialog on empty input, and by
        // _getPhoneNumbers for a contact without numbers.
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(alertTitle + getString(R.string.dialogT5))
                .setMessage("\n" + alertTitle + getString(R.string.dialog4))
                .setOnKeyListener(new DialogInterface.OnKeyListener(){
                              public boolean onKey (DialogInterface dialog,int keyCode, KeyEvent event){
                                  switch (keyCode) {
                                      case KeyEvent.KEYCODE_BACK:
                                      case KeyEvent.KEYCODE_SEARCH:
                                          return true;

                                  }
                                  return false;
                              }
                          }
                )
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
        dlg.setCanceledOnTouchOutside(false);
    }

    // アラートダイアログ（名前入力用）
    public String diplayNameInputAlertDialog() {
        final EditText editView1 = new EditText(this);
        editView1.setInputType(InputType.TYPE_CLASS_TEXT);
        // The message embeds abdisplayName, the fixed name that a typed number will be saved
        // under; OK moves on to number entry.
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(alertTitle + getString(R.string.dialogT5))
                .setMessage(getString(R.string.dialog5) + abdisplayName + getString(R.string.dialog6))
                .setOnKeyListener(new DialogInterface.OnKeyListener(){
                              public boolean onKey (DialogInterface dialog,int keyCode, KeyEvent event){
                                  switch (keyCode) {
                                      case KeyEvent.KEYCODE_BACK:
                                      case KeyEvent.KEYCODE_SEARCH:
                                          return true;

                                  }
                                  return false;
                              }
                          }
                )
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Opens the number-entry dialog, the only way forward from this one.
                        diplayNumberInputAlertDialog();
                    }
                })
                .show();
        //ダイアログイベント（ダイアログ外のスクリーンタッチ時は無効）
        dlg.setCanceledOnTouchOutside(false);

        return editView1.getText().toString();

    }

    // アラートダイアログ（電話番号入力用）
    private String diplayNumberInputAlertDialog() {
        final EditText editView = new EditText(this);
        // Uses the phone keypad input type and caps the text at 17 characters through the length
        // filter.
        editView.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] inputFilterArray = new InputFilter[1];
        inputFilterArray[0] = new InputFilter.LengthFilter(17);
        editView.setFilters(inputFilterArray);

        // Back and Search are consumed as in the other dialogs, but this one also has a cancel
        // button.
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(alertTitle + getString(R.string.dialogT6))
                .setView(editView)
                .setOnKeyListener(new DialogInterface.OnKeyListener(){
                          public boolean onKey (DialogInterface dialog,int keyCode, KeyEvent event){
                              switch (keyCode) {
                                  case KeyEvent.KEYCODE_BACK:
                                  case KeyEvent.KEYCODE_SEARCH:
                                      return true;

                              }
                              return false;
                          }
                      }
                )
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The typed number is paired with the fixed abdisplayName, not a typed
                        // name. Both are also added to the device contacts before the confirmation
                        // dialog; an empty number adds nothing and shows the number-missing dialog.
                        inputdisplayName=abdisplayName;
                        // The number is read when OK is pressed, so it reflects the final contents
                        // of the field.
                        inputphoneNumber=editView.getText().toString();
                        if (inputphoneNumber.equals("")) {
                            errorInputNumberAlertDialog();
                            return;
                        }
                        // Runs before the confirmation, so the contact is added even though
                        // nothing is saved to the preferences until that dialog's OK.
                        Insert(abdisplayName,abFamilyName,abGivenName,abHoneticName,abPhoneticGivenName,inputphoneNumber);
                        // OK on the confirmation dialog runs nextSetting.
                        setCallNumberAlertDialog();
                    }
                })
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    // Cancel leaves the pending fields as they were and ends the chain.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
        //ダイアログイベント（ダイアログ外のスクリーンタッチ時は無効　Trueで有効）
        dlg.setCanceledOnTouchOutside(false);
        return editView.getText().toString();
    }

    /**
     * With only an OK button and Back blocked, the only way out is to run nextSetting. If
     * abdisplayName is empty, that shows the name-missing dialog instead of moving on.
     */
    private void setCallNumberAlertDialog() {
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(getString(R.string.dialogT7))
                .setMessage(getString(R.string.dialog7))
                .setOnKeyListener(new DialogInterface.OnKeyListener(){
                          public boolean onKey (DialogInterface dialog,int keyCode, KeyEvent event){
                              switch (keyCode) {
                                  case KeyEvent.KEYCODE_BACK:
                                  case KeyEvent.KEYCODE_SEARCH:
                                      return true;

                              }
                              return false;
                          }
                      }
                )
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //次へ遷移する
                        nextSetting(inputdisplayName,inputphoneNumber);

                    }
                })
                .show();
        //ダイアログイベント（ダイアログ外のスクリーンタッチ時は無効　Trueで有効）
        dlg.setCanceledOnTouchOutside(false);
    }


    //連絡先一覧へ新規追加分を挿入する
    public ContentProviderResult[] Insert(String DisplayName, String famiryN,String GivenN, String FonHoneticN, String FonGivenN,String tel2) {
        // Builds three insert operations (raw contact, structured name, phone number) and applies
        // them as one batch, so they refer to a single new contact.
        ArrayList<ContentProviderOperation> wk_cpos = null;
        ContentProviderResult[] wk_cprs = null;

        int wk_rCtId = 0;

        wk_cpos = new ArrayList<ContentProviderOperation>();

        // ContentProviderOperation.Builder オブジェクト作成
        ContentProviderOperation.Builder builder;

        // Index 0 in the list, the raw-contact insert; the later operations refer back to it so
        // they receive the new raw contact's id.
        wk_rCtId = wk_cpos.size();
        builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);
        // Null account type and name leave the raw contact without an account.
        builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null);
        builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
        wk_cpos.add(builder.build());

        // 表示名
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        // The back reference fills in the raw contact id produced by operation wk_rCtId once the
        // batch runs.
        builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, wk_rCtId);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, DisplayName);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, famiryN);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, GivenN);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, FonHoneticN);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, FonGivenN);
        wk_cpos.add(builder.build());


        // 電話番号
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, wk_rCtId);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, tel2);
        // タイプ２＝モバイル
        builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        wk_cpos.add(builder.build());

        try {
            // A RemoteException or OperationApplicationException is caught and dropped, and the
            // method then returns null.
            wk_cprs = getContentResolver().applyBatch(ContactsContract.AUTHORITY, wk_cpos);
        } catch (RemoteException | OperationApplicationException e) {
        }
        // Holds one result per operation on success; the typed-number caller ignores it.
        return wk_cprs;

    }

    /** SharedPreference
     * 引数:key 、これで書き込むデータを識別する。
     *        data  、書き込むデータ。
     */
    public void sharedWrite(String key , String data) {
        // SharedPreferences オブジェクトを取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, data); // 文字列の保存
        // commit writes synchronously before returning, so the next screen reads the new value;
        // its boolean result is not checked.
        editor.commit();
    }

    /**
     * A null Integer or Boolean would throw a NullPointerException when unboxed for putInt or
     * putBoolean.
     */
    public void sharedWrite(String key , Integer data) {
        // SharedPreferences オブジェクトを取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, data); // 数値の保存
        editor.commit();
    }

    public void sharedWrite(String key , Boolean data) {
        // SharedPreferences オブジェクトを取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, data); // 真偽値の保存
        editor.commit();
    }

    /** 読み込み*/
    public String sharedReadStr(String key) {
        // SharedPreferences オブジェクトを取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Returns "" when the key has never been written.
        String state = pref.getString(key,""); // 文字列の呼び出し
        return state;
    }

    /** 読み込み*/
    public Integer sharedReadInt(String key) {
        // SharedPreferences オブジェクトを取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Returns 0 when the key has never been written.
        Integer state = pref.getInt(key,0); // 数値の呼び出し
        return state;
    }

    //次へ進んだ場合
    public void newActivity() {
        // Starts the same screen as skipActivity; the two are kept as separate methods for the two
        // paths.
        Class nextActivity = InitialSetSMS2Activity.class;
        Intent intent = new Intent(getApplication(), nextActivity);
        // 遷移先のアクティビティの起動
        startActivity(intent);
    }

    //飛ばした場合
    public void skipActivity() {
        Class nextActivity = InitialSetSMS2Activity.class;
        Intent intent = new Intent(getApplication(), nextActivity);
        // 遷移先のアクティビティの起動
        startActivity(intent);
    }


    //------------------------------------------------------------------------------------------
    // キーイベントを無視する　端末制御
    //------------------------------------------------------------------------------------------
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // For example, Volume Up and the headset button are consumed on both press and release.
        // Volume Down is passed on when pressed and consumed only when released.
        switch(event.getAction()){
            case KeyEvent.ACTION_DOWN:
                //キーが押されたときの処理
                switch(event.getKeyCode()){
                    case KeyEvent.KEYCODE_VOLUME_UP:       //音量調節UP
                    case KeyEvent.KEYCODE_HEADSETHOOK:     //ヘッドセットボタン
                        return true;
                }
                // Keys not listed keep their normal handling.
                return super.dispatchKeyEvent(event);
            case KeyEvent.ACTION_UP:
                //キーが離されたときの処理
                switch(event.getKeyCode()){
                    case KeyEvent.KEYCODE_VOLUME_UP:       //音量調節UP
                    case KeyEvent.KEYCODE_VOLUME_DOWN:     //音量調節DOWN
                    case KeyEvent.KEYCODE_HEADSETHOOK:     //ヘッドセットボタン
                        return true;
                }
                return super.dispatchKeyEvent(event);
            case KeyEvent.FLAG_CANCELED:
            case KeyEvent.FLAG_LONG_PRESS:
            case KeyEvent.FLAG_TRACKING:
                //キーの長押し等の処理
                return true;
        }
        // Actions not matched above go to normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}
