/*
 * Stands in for the phone's contacts provider with an in-memory list of data rows. add first
 * inserts a raw contact, which only advances an id counter, then stores one name row and one row
 * per number under that id. query answers a contact URI with the stored name and a phone query
 * with numbers matched by contact id or by display name, while insert also stores rows the app
 * itself writes. Names and numbers share one column, because StructuredName.DISPLAY_NAME and
 * Phone.NUMBER are both DATA1.
 */
package com.example.giken.wpkcall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts for the tests, registered with Robolectric's content resolver: raw contacts
 * whose data rows hold a name and numbers, as the contacts provider keeps them.
 */
public class TestContacts extends ContentProvider {
    /**
     * Rows in insertion order, read by numbersOf, nameOf and query.
     */
    private final List<ContentValues> data = new ArrayList<>();
    /**
     * Raw contact ids; the first one handed out is 1.
     */
    private long rawContacts = 0;

    public static TestContacts install() {
        // Creates the provider and registers it with Robolectric's content resolver under the
        // contacts authority.
        return Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact; returns the URI that the contact picker hands back for it. */
    public Uri add(String name, String... numbers) {
        // The raw contact insert stores no row; it only yields the next id.
        long id = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        data.add(row(id, StructuredName.CONTENT_ITEM_TYPE, name));
        for (String number : numbers) {
            data.add(row(id, Phone.CONTENT_ITEM_TYPE, number));
        }
        // The contact id is the raw contact id, because every raw contact here is its own contact.
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
    }

    /**
     * Matches by name, so the numbers of all contacts with that name come back in insertion order,
     * or an empty list if there are none.
     */
    public List<String> numbersOf(String name) {
        List<String> numbers = new ArrayList<>();
        for (ContentValues row : data) {
            if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))
                    && name.equals(nameOf(row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID)))) {
                numbers.add(row.getAsString(Phone.NUMBER));
            }
        }
        return numbers;
    }

    private static ContentValues row(long rawContactId, String mimeType, String value) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        row.put(ContactsContract.Data.MIMETYPE, mimeType);
        row.put(ContactsContract.Data.DATA1, value);
        return row;
    }

    private String nameOf(long rawContactId) {
        for (ContentValues row : data) {
            if (StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))
                    && row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) == rawContactId) {
                // The first name row for the id; null when the raw contact has no name.
                return row.getAsString(StructuredName.DISPLAY_NAME);
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            // Raw contacts only advance the counter, so ids run 1, 2, 3 across calls.
            return ContentUris.withAppendedId(uri, ++rawContacts);
        }
        // A copy of the app's values is stored, and its list position is returned as the id: if
        // two rows already exist, the new row's URI ends in 3.
        data.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, data.size());
    }

    /** A contact's URI gives its name; the phone numbers are selected by contact id or display name. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (uri.getPathSegments().get(0).equals("contacts")) {
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{nameOf(ContentUris.parseId(uri))});
            return contact;
        }
        MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER});
        // A selection starting with Phone.CONTACT_ID compares args[0] with the row's contact id;
        // any other selection compares it with the contact's display name.
        boolean byId = selection.startsWith(Phone.CONTACT_ID);
        for (ContentValues row : data) {
            long id = row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
            if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))
                    && args[0].equals(byId ? String.valueOf(id) : nameOf(id))) {
                phones.addRow(new Object[]{row.getAsString(Phone.NUMBER)});
            }
        }
        return phones;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is removed; 0 rows are reported, as in update below.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
