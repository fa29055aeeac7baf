/*
 * Stand-in for the com.github.tamir7.contacts library, which no registry serves: a query over
 * ContactsContract's phone rows, grouped into one Contact per contact id, sorted by name.
 */
package com.github.tamir7.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Query {

    private final Context context;
    private String selection;

    Query(Context context) {
        this.context = context;
    }

    public Query hasPhoneNumber() {
        selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1";
        return this;
    }

    /**
     * In this stub each Contact gets only its display name, photo URI and numbers from the phone
     * rows, whereas the library can also fill other contact data such as e-mail addresses.
     */
    public List<Contact> find() {
        String[] projection = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI};
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, selection, null,
                Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    Contact contact = contacts.get(id);
                    if (contact == null) {
                        contact = new Contact(cursor.getString(1), cursor.getString(3));
                        contacts.put(id, contact);
                    }
                    contact.getPhoneNumbers().add(new PhoneNumber(cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
