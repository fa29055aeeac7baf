/*
 * Stand-in for the com.github.tamir7.contacts library, which no registry serves: only the members
 * the app calls. It reads the device's contacts through the ContentResolver.
 */
package com.github.tamir7.contacts;

import android.content.Context;

public final class Contacts {

    private static Context context;

    private Contacts() {
    }

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext();
    }

    public static Query getQuery() {
        return new Query(context);
    }
}
