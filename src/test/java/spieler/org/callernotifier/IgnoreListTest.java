/*
 * Tests the ignore-list flow. On the Ignore List tab, the add button opens ContactsActivity for a
 * result, listing the numbers added through ContactsProviderStandIn. Checking a row stores its
 * number in digits-only form through IgnoreListTableRepo, and unchecking asks before removing it.
 * Returning to HomeActivity shows the stored entries, each with a remove button. Further tests
 * cover search by name or number, contacts without a name, and the letter side index that scrolls
 * the list. Contact loading is asynchronous, so openContacts waits for the expected row count
 * before a test goes on.
 */
package spieler.org.callernotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.databaserepo.IgnoreListTableRepo;
import spieler.org.callernotifier.view.ContactsActivity;
import spieler.org.callernotifier.view.HomeActivity;
import standin.ContactsProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = AppDriver.signIn();
        AppDriver.openTab(home, 2);
    }

    /**
     * The intent is only peeked, not consumed, so the first test can still take it later with
     * getNextStartedActivityForResult to deliver the result. The wait polls the adapter until all
     * expected rows are loaded.
     */
    private ContactsActivity openContacts(int rows) throws Exception {
        home.findViewById(R.id.addContact).performClick();
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(ContactsActivity.class.getName(), intent.getComponent().getClassName());
        final ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        AppDriver.until(() -> list(contacts, R.id.recyclerview_contact).getAdapter().getItemCount() == rows);
        return contacts;
    }

    /**
     * Drains the main looper before the lookup, so adapter changes and layout from earlier clicks
     * or text edits are applied.
     */
    private static RecyclerView list(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    /**
     * Reads only the rows currently attached as child views, so the list reflects what is laid out
     * on screen.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View row(ContactsActivity contacts, int position, int id) {
        return list(contacts, R.id.recyclerview_contact).getChildAt(position).findViewById(id);
    }

    /**
     * Adds four numbers for three contacts, with Bala owning two. The formats differ: a country
     * code with spaces and a dash, ten plain digits, five digits, and an area code in parentheses.
     */
    private void addNumbers() {
        ContactsProviderStandIn.addNumber(home.getContentResolver(), 1, "Asha", "+91 91234-56780");
        ContactsProviderStandIn.addNumber(home.getContentResolver(), 2, "Bala", "9876501234");
        ContactsProviderStandIn.addNumber(home.getContentResolver(), 2, "Bala", "55555");
        ContactsProviderStandIn.addNumber(home.getContentResolver(), 3, "Chitra", "(080) 234-5678");
    }

    @Test
    public void aCheckedContactIsIgnoredListedOnReturnAndRemoved() throws Exception {
        addNumbers();
        ContactsActivity contacts = openContacts(4);
        // Rows appear sorted by name, with one row per number.
        assertEquals(List.of("Asha", "Bala", "Bala", "Chitra"), texts(list(contacts, R.id.recyclerview_contact), R.id.name_contactsItem));
        ImageView photo = (ImageView) row(contacts, 0, R.id.userImage_contactsItem);
        // A contact without a photo shows the username drawable.
        assertEquals(R.drawable.username, shadowOf(photo.getDrawable()).getCreatedFromResId());
        row(contacts, 0, R.id.item_chkbox_contactsItem).performClick();
        // Checking the first row stores "+91 91234-56780" under the key 919123456780, keeping its
        // digits only.
        assertEquals("Asha", IgnoreListTableRepo.getIgnoreListById(contacts, 919123456780L).getCONTACT_NAME());

        // Back sets ContactsActivity's result, which is then handed to home as the answer to the
        // request it started, so the ignore list refreshes.
        contacts.onBackPressed();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        RecyclerView ignored = list(home, R.id.ignoreList);
        assertEquals(List.of("Asha"), texts(ignored, R.id.contactName));
        // The stored number is shown as "+" followed by its digits.
        assertEquals(List.of("+919123456780"), texts(ignored, R.id.contactNumber));

        // Remove must delete the database row and empty the list on screen.
        ignored.getChildAt(0).findViewById(R.id.removeNumber).performClick();
        assertTrue(IgnoreListTableRepo.getAllIgnoreList(home).isEmpty());
        assertEquals(0, list(home, R.id.ignoreList).getChildCount());
    }

    @Test
    public void numbersAreStoredNormalisedAndUncheckingAsksBeforeRemoving() throws Exception {
        addNumbers();
        ContactsActivity contacts = openContacts(4);
        // Checks every row, including the five-digit one.
        for (int position = 0; position < 4; position++) {
            row(contacts, position, R.id.item_chkbox_contactsItem).performClick();
        }
        List<Long> stored = new ArrayList<>();
        for (IGNORE_CONTACT_LIST entry : IgnoreListTableRepo.getAllIgnoreList(contacts)) {
            stored.add(entry.getCONTACT_NO());
        }
        // the 5-digit number is not stored
        assertEquals(List.of(910802345678L, 919123456780L, 919876501234L), stored);

        // Row 1 is Bala's 9876501234 and is already checked, so clicking it again asks for
        // confirmation. Negative keeps all three entries, while positive removes only that number
        // and leaves two.
        View box = row(contacts, 1, R.id.item_chkbox_contactsItem);
        box.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, IgnoreListTableRepo.getAllIgnoreList(contacts).size());
        box.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(IgnoreListTableRepo.getIgnoreListById(contacts, 919876501234L));
        assertEquals(2, IgnoreListTableRepo.getAllIgnoreList(contacts).size());
    }

    /**
     * Checks the confirmation text, presses the given button, and drains the looper so the
     * button's handler has run.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want remove contact from ignore list?", shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchNarrowsTheRowsByNameOrNumber() throws Exception {
        addNumbers();
        ContactsActivity contacts = openContacts(4);
        EditText search = contacts.findViewById(R.id.edt_search_followuplist);
        // Matching ignores case: "BAL" keeps both of Bala's numbers, while "(080)" matches
        // Chitra's number as written, punctuation included. Clearing the text brings back all four
        // rows.
        search.setText("BAL");
        assertEquals(List.of("9876501234", "55555"), texts(list(contacts, R.id.recyclerview_contact), R.id.number_contactsItem));
        search.setText("(080)");
        assertEquals(List.of("Chitra"), texts(list(contacts, R.id.recyclerview_contact), R.id.name_contactsItem));
        search.setText("");
        assertEquals(4, list(contacts, R.id.recyclerview_contact).getChildCount());
    }

    @Test
    public void contactsWithoutANameAreListedAndFound() throws Exception {
        // One contact has an empty name and one a null name. Both must still be listed, and the
        // side index ends up with a single entry for the three contacts.
        ContactsProviderStandIn.addNumber(home.getContentResolver(), 1, "", "9876501235");
        ContactsProviderStandIn.addNumber(home.getContentResolver(), 2, null, "9876501236");
        ContactsProviderStandIn.addNumber(home.getContentResolver(), 3, "Asha", "9876501237");
        ContactsActivity contacts = openContacts(3);
        assertEquals(1, ((LinearLayout) contacts.findViewById(R.id.side_index)).getChildCount());
        ((EditText) contacts.findViewById(R.id.edt_search_followuplist)).setText("01236");
        assertEquals(List.of("9876501236"), texts(list(contacts, R.id.recyclerview_contact), R.id.number_contactsItem));
    }

    @Test
    public void theLetterIndexScrollsToTheFirstRowOfItsLetter() throws Exception {
        // Adds twenty contacts, A to T, using the letter itself as the id. Names run "Aena",
        // "Bena" and so on, with distinct ten-digit numbers ending 10 to 29.
        for (char letter = 'A'; letter <= 'T'; letter++) {
            ContactsProviderStandIn.addNumber(home.getContentResolver(), letter, letter + "ena", "98765012" + (letter - 'A' + 10));
        }
        ContactsActivity contacts = openContacts(20);
        LinearLayout index = contacts.findViewById(R.id.side_index);
        assertEquals(20, index.getChildCount());
        // Index child 16 is Q. After the click, row 16 (Qena) is the last visible row, which shows
        // the list scrolled to bring it into view.
        index.getChildAt(16).performClick();
        RecyclerView rows = list(contacts, R.id.recyclerview_contact);
        assertEquals(16, ((LinearLayoutManager) rows.getLayoutManager()).findLastVisibleItemPosition());
    }
}
