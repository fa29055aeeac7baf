/*
 * Callback for deleting an ignored contact, passing the tapped view, its list index and its
 * database row.
 */
package spieler.org.callernotifier.delegates;

import android.view.View;

import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;

public interface IIgnoreListClick {

    public void onDeleteContact(View view, int index, IGNORE_CONTACT_LIST mIGNORE_CONTACT_LIST);
}
