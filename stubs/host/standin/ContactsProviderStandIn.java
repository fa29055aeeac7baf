/*
 * Stand-in for the phone's contacts provider, which Robolectric does not have: ContactsContract's
 * phone rows in an in-memory SQLite table, one row per number. query() answers from the table with
 * the caller's projection, selection and order; insert() adds a row with the values given.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

public class ContactsProviderStandIn extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers a new, empty provider under ContactsContract's authority. */
    public static void register() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
    }

    /** Adds one number of a contact, as the phone's contacts app would. */
    public static void addNumber(ContentResolver resolver, long contactId, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.CONTACT_ID, contactId);
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        resolver.insert(Phone.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY, " + Phone.CONTACT_ID + " INTEGER, "
                + Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT, " + Phone.PHOTO_URI + " TEXT, "
                + ContactsContract.Contacts.HAS_PHONE_NUMBER + " INTEGER DEFAULT 1)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("phone", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("phone", null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return Phone.CONTENT_TYPE;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("phone", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("phone", values, selection, selectionArgs);
    }
}
