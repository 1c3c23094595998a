/*
 * Lets the user choose the call destination, either by picking a contact or by typing a number
 * that is then added to the contacts under a fixed name. The chosen name and number are saved to
 * the default shared preferences before the first SMS setup screen opens. The fields
 * inputdisplayName and inputphoneNumber are the shared state: the picker result, the number list
 * and the manual-entry dialogs write them, onResume and the list callback copy them into the two
 * text views, and the next button reads them. Manual entry is a chain of dialogs, each OK handler
 * opening the next: name notice, number input, contact insert with confirmation, then nextSetting.
 * A contact with several numbers is settled through a list dialog whose taps return to this
 * activity's onClick.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public class InitialActivity1 extends Activity implements DialogInterface.OnClickListener {
    // 「pickを」よぶとき「startActivityForResult」をよぶときの引数
    // 識別子として使うので、他のstartActivityForResultと値が
    // 重複しなければなんでもよい
    private static final int PICK_CONTACT = 1111;
    static final int PICK_CONTACT_REQUEST = 1;  // The request code
    /**
     * Destination name, filled by the contact picker or set to the fixed name by the manual-entry
     * chain; nextSetting refuses to save while it is empty.
     */
    String inputdisplayName = "";
    /**
     * Destination number, filled from the picked contact, the number list or the input dialog; it
     * is cleared whenever a new pick or manual entry starts.
     */
    String inputphoneNumber = "";

    // 番号の選択肢を表示する AlertDialog
    private AlertDialog.Builder _alertDialogBuilder;

    // 連絡先の名前を表示する TextView
    private TextView _phoneNameTextView;

    // 電話番号を表示する TextView
    private TextView _phoneNumberTextView;

    // 電話番号リスト用配列
    private String [] _phoneNumbers;

    // 連絡先名保持用
    private String _phoneName;

    private AlertDialog.Builder inputdisplayNameAlertDialogBuilder;     // EditText付きダイアログ
    private AlertDialog.Builder inputphoneNumberAlertDialogBuilder;     // EditText付きダイアログ

    /* 画面生成 */
    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.initialsettinglayout1);
        // One builder is kept and reused each time a contact with several numbers needs the
        // selection list.
        _alertDialogBuilder = new AlertDialog.Builder(this);

        // 各 TextView の取得
        _phoneNameTextView = (TextView) findViewById(R.id.text1);
        _phoneNumberTextView = (TextView) findViewById(R.id.text2);

        inputdisplayNameAlertDialogBuilder = new AlertDialog.Builder(InitialActivity1.this);        // EditText付きダイアログ
        inputphoneNumberAlertDialogBuilder = new AlertDialog.Builder(InitialActivity1.this);        // EditText付きダイアログ

        // ボタン押下時の動作（連絡先へ遷移）
        final Button button1 = (Button) findViewById(R.id.initial1Button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 連絡先選択インテントを起動する
                Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // The request code PICK_CONTACT lets onActivityResult recognise this picker's
                // result.
                startActivityForResult(pickIntent, PICK_CONTACT);
            }
        });

        // ボタン押下時の動作（発信先を手入力）
        final Button button2 = (Button) findViewById(R.id.initial1Button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are cleared first so that a value from an earlier pick cannot pair
                // with the new manual entry; the dialog chain then sets the fixed name and asks
                // for the number.
                inputdisplayName = "";
                inputphoneNumber = "";
                diplayNameInputAlertDialog();
            }
        });

        // ボタン押下時の動作（処理なし）
        final Button button3 = (Button) findViewById(R.id.initial1NotUse);
        // The listener is empty, so this button changes no setting.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // ボタン押下時の動作（決定して次の設定へ）
        final Button button4= (Button) findViewById(R.id.initial1Next);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation happens in nextSetting: an empty name or number shows an error dialog
                // and nothing is saved.
                nextSetting(inputdisplayName, inputphoneNumber);

            }
        });
    }

    @Override
    protected void onResume() {
        // When the contact picker closes, onActivityResult runs before onResume, so the values it
        // stored are shown here. If a number list is still open, the chosen number is shown later
        // by onClick.
        super.onResume();

        //安定的に表示するためにあえて
        // 電話主番号を表示させる TextView
        _phoneNumberTextView.setText(inputphoneNumber);
        // 連絡先の名前を表示させる TextView
        _phoneNameTextView.setText(inputdisplayName);
    }


    /**
     * The name is checked first, then the number, so with both empty only the name error appears.
     * With both present they are written under initialphoneName and initialphoneNumber with a
     * synchronous commit, so they are stored before InitialSetSMS1Activity starts.
     */
    private void nextSetting(String phoneName, String phoneNumber){
        //名前が空だった場合
        if(phoneName.equals("")){
            errorInputNameAlertDialog();
        }
        //電話番号が空だった場合
        else if(phoneNumber.equals("")){
            errorInputNumberAlertDialog();
        }
        else{
            // This is the default preferences file of the app, the same one
            // InitialSetFinalCheckActivity reads for its summary.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = pref.edit();
            // 値をセット
            editor.putString("initialphoneName", phoneName);
            editor.putString("initialphoneNumber", phoneNumber);
            // コミット
            editor.commit();

            Intent intent = new Intent(this, InitialSetSMS1Activity.class);
            // 次の画面に遷移
            startActivity(intent);
        }
    }

    /* コールバック処理 連絡先にある人物の詳細情報が指定されている場合 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker launched with PICK_CONTACT is handled here; a cancelled pick or missing
        // data leaves the current fields unchanged.
        if (requestCode == PICK_CONTACT) {
            if(resultCode == RESULT_OK && null != data) {
                // URI オブジェクトを取得
                Uri contactData = data.getData();
                // 連絡先の名前を取得
                String displayName = _getDisplayName(contactData);
                // The name is kept even when the contact has no number. With zero numbers
                // inputphoneNumber stays empty, one number is taken directly, and
                // more than one opens a list whose choice arrives in onClick.
                inputdisplayName = displayName;
                // getLastPathSegment takes the contact id from the picked URI, for example "42"
                // from a URI ending in /contacts/42, and that id selects the phone rows below.
                inputphoneNumber = "";

                // 電話番号の一覧を取得
                _phoneNumbers = _getPhoneNumbers(contactData.getLastPathSegment());

                // 選択リストを生成
                if( _phoneNumbers.length > 1)
                    _createNumberSelectAlertDialog(displayName, _phoneNumbers);

                    //電話番号が一つしかない場合
                else if( _phoneNumbers.length == 1 )
                    inputphoneNumber = _phoneNumbers[0];
            }
        }

    }

    /**
     * Called by the list built in _createNumberSelectAlertDialog, where which is the row index
     * into _phoneNumbers. Tapping the second of two numbers gives which 1 and stores
     * _phoneNumbers[1]. The views are set here because onResume has already run while the list was
     * open.
     */
    @Override
    public void onClick(DialogInterface dialog ,int which) {

        // 選択された電話番号をセット
        inputphoneNumber = _phoneNumbers[which];

        // 電話主番号を表示させる TextView
        _phoneNumberTextView.setText(inputphoneNumber);
        // 連絡先の名前を表示させる TextView
        _phoneNameTextView.setText(inputdisplayName);
    }

    // 連絡先の名前を取得
    private String _getDisplayName(Uri contactData) {
        // Returns null when no URI is given; otherwise reads DISPLAY_NAME from the first row of
        // the picked contact and closes the cursor.
        String displayName = null;

        if(contactData != null){
            ContentResolver contentResolver = getContentResolver();
            // The picked URI addresses a single contact, so its first row holds the name; a null
            // projection returns all columns.
            Cursor cursor = contentResolver.query(contactData, null, null, null, null);
            cursor.moveToFirst();
            int columnNumber = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            displayName = cursor.getString(columnNumber);
            cursor.close();
        }

        return displayName;
    }

    // 連絡先の電話番号一覧を取得する
    private String [] _getPhoneNumbers(String contactId) {
        // Numbers are matched by contact id, so another contact with the same name adds none.
        ContentResolver contentResolver = getContentResolver();
        // 下記の例は連絡先の電話番号のみ取得
        Cursor c = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                new String[]{contactId},
                null
        );

        // The do-while body always runs at least once, and that is how the zero-row case is
        // reached: with no rows the array has length 0 and the number-missing dialog is shown
        // once.
        c.moveToFirst();
        // The array size equals the row count and each row is stored at its cursor position, so
        // three numbers fill indexes 0, 1 and 2 in query order.
        String[] numbers = new String[c.getCount()];

        do{
            int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // getCount does not change inside the loop, so every pass takes the same branch.
            if(c.getCount()>0) {
                String numberString = c.getString(column);
                numbers[c.getPosition()] = numberString;
            }
            else {
                //電話番号なし
                errorInputNumberAlertDialog();
            }
        }while(c.moveToNext());
        // The cursor is closed after the copy; the returned array holds plain strings and does not
        // depend on it.
        c.close();

        return numbers;
    }

    // 連絡先の電話番号が複数あった場合表示させるリスト
    private void _createNumberSelectAlertDialog(String title, String[] numbers) {
        // setItems ties each list row to the same index in numbers and sends taps to this
        // activity's onClick; the contact name becomes the title.
        _alertDialogBuilder.setTitle(title);
        _alertDialogBuilder.setItems(numbers, this);
        AlertDialog alert = _alertDialogBuilder.create();
        alert.show();
    }

    // 電話番号の一覧から連絡先を選択する
    public void pickContact(View view) {
        // setType narrows the picker to phone entries; the launch uses request code 1.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        //電話番号の一覧を対象にする
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        //インテントで呼び出したアプリから値が帰ってくる
        startActivityForResult(intent, 1);
    }

    /**
     * Informational dialog for a missing name; OK only closes it, so the user stays on this screen
     * and can correct the entry.
     */
    public void errorInputNameAlertDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)                 // アイコン設定
                .setTitle("発信先登録")         						// タイトル設定
                .setMessage("名前が登録されていません\n正しく登録しているか\n確認してください。\n発信機能を利用しない場合は\n利用しないを押してください")  	// メッセージ設定
                .setPositiveButton("OK",                                    // 肯定ボタンの設定
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // 処理なし
                            }
                        })
                .show();                                                    // ダイアログの表示
    }

    /**
     * Shown for an empty number from the next button, from an empty manual entry, or when a picked
     * contact has no phone rows.
     */
    public void errorInputNumberAlertDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)                 // アイコン設定
                .setTitle("発信先登録")         						// タイトル設定
                .setMessage("発信番号が登録されていません。\n正しく登録しているか\n確認してください。\n発信機能を利用しない場合は\n利用しないを押してください。\n")  	// メッセージ設定
                .setPositiveButton("OK",                                    // 肯定ボタンの設定
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // 処理なし
                            }
                        })
                .show();
    }

    // 登録名称の案内ダイアログ
    public String diplayNameInputAlertDialog () {
        final EditText editText1 = new EditText(this);
        editText1.setInputType(InputType.TYPE_CLASS_TEXT);

        // The OK handler of this notice continues the manual-entry chain.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)                 // アイコン設定
                .setTitle("発信先登録")         						// タイトル設定
                .setMessage("登録名称は、自動で\nＷＰ発信先となります。")  	// メッセージ設定
                .setPositiveButton("OK",                                    // 肯定ボタンの設定
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The name is fixed here rather than typed, matching the name
                                // Insert writes into the contact.
                                inputdisplayName = "ＷＰ発信先";
                                diplayNumberInputAlertDialog();
                            }
                        })
                .show();
        return editText1.getText().toString();
    }

    // 発信先番号の入力ダイアログ
    private String diplayNumberInputAlertDialog () {
        // インナークラス内で参照するためにはfinalをつける必要あり
        final EditText editText2 = new EditText(this);
        // Phone-type input brings up a keyboard suited to dialling characters.
        editText2.setInputType(InputType.TYPE_CLASS_PHONE);

        // The LengthFilter caps input at 13 characters, so a 14th typed digit is rejected while
        // typing.
        InputFilter[] inputFilter = new InputFilter[] {new InputFilter.LengthFilter(13)};
        editText2.setFilters(inputFilter);

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)                 // アイコン設定
                .setTitle("発信先番号を\n入力して下さい。")         						// タイトル設定
                .setView(editText2)                                     // Viewの設定
                .setPositiveButton("OK",                                    // 肯定ボタンの設定
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The number is stored exactly as typed; an empty one adds no
                                // contact and shows the number-missing dialog.
                                inputphoneNumber = editText2.getText().toString();
                                if (inputphoneNumber.equals("")) {
                                    errorInputNumberAlertDialog();
                                    return;
                                }
                                // 電話帳に登録
                                Insert(inputdisplayName, inputphoneNumber);

                                // 登録後表示用のダイアログ
                                setCallNumberAlertDialog();
                            }
                        })
                .setNegativeButton("キャンセル",
                        new DialogInterface.OnClickListener() {
                            // Cancel keeps the fixed name but leaves inputphoneNumber empty, so a
                            // later press of the next button shows the number-missing dialog.
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // 処理なし
                            }
                        })
                .show();

        return editText2.getText().toString();
    }



    //「電話帳に登録しました」のダイアログ
    private void setCallNumberAlertDialog() {
        // Saving and moving to the next screen happen only after this confirmation is
        // acknowledged, by calling nextSetting with the values the chain set.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)                 // アイコン設定
                .setTitle("発信先の設定")         						// タイトル設定
                .setMessage("電話帳に登録及び、\n発信先に設定しました")  	// メッセージ設定
                .setPositiveButton("OK",                                    // 肯定ボタンの設定
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                nextSetting(inputdisplayName, inputphoneNumber);
                            }
                        })
                .show();                                                    // ダイアログの表示
    }


    //「ＷＰ発信先」という名前で電話帳に登録
    public ContentProviderResult[] Insert(String displayName, String phoneNumber) {
        // 一括処理対象のOperationを格納するリスト
        ArrayList<ContentProviderOperation> wk_cpos = new ArrayList<>();
        // Index of the raw contact insert in the batch, 0 here. The two data inserts use it as a
        // back reference, so their RAW_CONTACT_ID becomes the id produced by that first insert,
        // which has null account type and name.
        int wk_rCtId = wk_cpos.size();

        // Operationの登録
        wk_cpos.add( ContentProviderOperation.
                newInsert(ContactsContract.RawContacts.CONTENT_URI).
                withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null).
                withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).
                build());
        // The structured name is written with fixed values that do not depend on the method's
        // arguments.
        wk_cpos.add( ContentProviderOperation.
                newInsert(ContactsContract.Data.CONTENT_URI).
                withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID, wk_rCtId).
                withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).
                withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        "ＷＰ発信先").
                withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        "ＷＰ").
                withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        "発信先").
                withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,
                        "ホワイトホン").
                withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
                        "ハッシンサキ").
                build());
        // Only this operation uses an argument, storing phoneNumber as a mobile-type number.
        wk_cpos.add( ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, wk_rCtId)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());


        // ContactsContractに対して一括Insert処理を実行する
        ContentProviderResult[] wk_cpRsArray = null;
        // applyBatch runs the three inserts as one batch. If it throws RemoteException or
        // OperationApplicationException, the exception is dropped and null is returned; the caller
        // goes on to the confirmation dialog either way.
        try {
            wk_cpRsArray = getContentResolver().
                    applyBatch(ContactsContract.AUTHORITY, wk_cpos);
        } catch (RemoteException e) {
        } catch (OperationApplicationException e) {
        }

        // Insert実行結果を戻す
        return wk_cpRsArray;
    }
}
