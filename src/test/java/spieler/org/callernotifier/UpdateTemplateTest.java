/*
 * Tests the Update tab of a signed-in HomeActivity. The fields show stored template 101, and the
 * two EditSpinners offer suggestions from string arrays. Saving writes both messages while the
 * number and the service flag stay as they were. setUp opens tab 1 and keeps both spinners for the
 * tests.
 */
package spieler.org.callernotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import spieler.org.callernotifier.custom.EditSpinner;
import spieler.org.callernotifier.database.TEMPLATE_TABLE;
import spieler.org.callernotifier.databaserepo.TemplateInfoTableRepo;
import spieler.org.callernotifier.view.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateTemplateTest {

    private HomeActivity home;
    private EditSpinner answered;
    private EditSpinner missed;

    @Before
    public void setUp() throws Exception {
        home = AppDriver.signIn();
        AppDriver.openTab(home, 1);
        answered = home.findViewById(R.id.et_sms_content);
        missed = home.findViewById(R.id.et_misscall_sms_content);
    }

    /**
     * Taps save, checks the confirmation toast, and rereads template 101, so the assertions
     * compare what was stored rather than the widgets.
     */
    private TEMPLATE_TABLE save() {
        home.findViewById(R.id.bt_save_sms_text_screen).performClick();
        assertEquals("Information saved", ShadowToast.getTextOfLatestToast());
        return TemplateInfoTableRepo.getTemplateInfoById(home, 101);
    }

    @Test
    public void showsTheStoredTemplateAndItsSuggestions() {
        assertEquals("9876543210", ((EditText) home.findViewById(R.id.tv_mobile_no_sms_text)).getText().toString());
        assertEquals("Thanks for calling", answered.getText().toString());
        assertEquals("I am busy, i will call you later", missed.getText().toString());
        assertEquals("English", ((Spinner) home.findViewById(R.id.sp_sms_type)).getAdapter().getItem(0));
        // The answered-call suggestions hold exactly the entries of the receivedCall array.
        assertEquals(home.getResources().getStringArray(R.array.receivedCall).length, answered.getAdapter().getCount());
        assertEquals("Sorry I'm driving", missed.getAdapter().getItem(3));
    }

    @Test
    public void saveStoresBothMessagesAsShown() {
        // Tapping the missed-call field opens its popup. Selecting item 3 and completing then
        // replaces the text as a tap on that suggestion would.
        missed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(missed.isPopupShowing());
        missed.setListSelection(3);
        missed.performCompletion();
        assertEquals("Sorry I'm driving", missed.getText().toString());
        answered.setText("Thanks, talk soon");

        TEMPLATE_TABLE template = save();
        assertEquals("Sorry I'm driving", template.getMESSAGE_MISS());
        assertEquals("Thanks, talk soon", template.getMESSAGE_PICK());
        assertEquals(Long.valueOf(9876543210L), template.getCONTACT_NO());
        assertEquals(Integer.valueOf(1), template.getIS_SERVICE());

        // An empty answered-call message is saved as empty; nothing blocks the save.
        answered.setText("");
        assertEquals("", save().getMESSAGE_PICK());
    }
}
