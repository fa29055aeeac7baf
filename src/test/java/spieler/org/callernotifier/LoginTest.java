/*
 * Tests LoginActivity's verify flow against the backend. StartApp prepares the host and launches a
 * fresh activity before each test. A known account shows the progress dialog, stores user id 101
 * and its template, and opens HomeActivity. A refused login or an unreachable backend shows a
 * toast and dismisses the dialog. Invalid fields or no network send nothing, and the get-code link
 * opens a browser intent.
 */
package spieler.org.callernotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.TEMPLATE_TABLE;
import spieler.org.callernotifier.databaserepo.TemplateInfoTableRepo;
import spieler.org.callernotifier.utils.AppConstants;
import spieler.org.callernotifier.utils.CustomProgressDialogFragment;
import spieler.org.callernotifier.view.HomeActivity;
import spieler.org.callernotifier.view.LoginActivity;
import standin.BackendStandIn;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        StartApp.prepareHost();
        activity = (LoginActivity) StartApp.launch();
    }

    /**
     * Fills both fields, taps Verify, and drains the looper so work posted by the click has run.
     * Network replies arrive later, so callers wait for them with AppDriver.until.
     */
    private void verify(String mobileNo, String activationCode) {
        ((EditText) activity.findViewById(R.id.mobileno)).setText(mobileNo);
        ((EditText) activity.findViewById(R.id.activationcode)).setText(activationCode);
        activity.findViewById(R.id.verify_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the progress dialog by looking for a CustomProgressDialogFragment among the activity's
     * fragments.
     */
    private boolean progressDialogShown() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomProgressDialogFragment) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAccountOfTheBackendSignsInAndOpensHome() throws Exception {
        verify("9876543210", "CN4X7Q2M");
        // The dialog must be up right after the tap, while the request is still pending.
        assertTrue(progressDialogShown());
        // Finishing marks the end of a successful sign-in.
        AppDriver.until(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The template saved from the backend reply has its service flag set to 1, which is what
        // makes HomeActivity start the call service.
        assertEquals("101", AppController.readFromPreferences(activity, AppConstants.USER_ID));
        TEMPLATE_TABLE template = TemplateInfoTableRepo.getTemplateInfoById(activity, 101);
        assertEquals(Long.valueOf(9876543210L), template.getCONTACT_NO());
        assertEquals("Thanks for calling", template.getMESSAGE_PICK());
        assertEquals("I am busy, i will call you later", template.getMESSAGE_MISS());
        assertEquals(Integer.valueOf(1), template.getIS_SERVICE());
    }

    @Test
    public void aRefusedLoginShowsTheBackendsReasonAndDropsTheDialog() throws Exception {
        // An activation code that differs from the accepted one must surface the backend's own
        // refusal text.
        verify("9876543210", "CN4X7Q2X");
        AppDriver.until(() -> "Activation code does not match".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressDialogShown());

        // A number unknown to the backend gets a different message, and neither refusal starts an
        // activity.
        verify("9000000000", "CN4X7Q2M");
        AppDriver.until(() -> "Please enter valid mobile number & activation code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnreachableBackendShowsNoConnection() throws Exception {
        BackendStandIn.stop();
        try {
            verify("9876543210", "CN4X7Q2M");
            AppDriver.until(() -> "No connection available".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(progressDialogShown());
        } finally {
            BackendStandIn.start();
        }
    }

    @Test
    public void invalidFieldsOrNoNetworkSendNothing() throws Exception {
        EditText mobileNo = activity.findViewById(R.id.mobileno);
        EditText activationCode = activity.findViewById(R.id.activationcode);
        // The checks run one field at a time: an empty number, all zeros, and five digits each set
        // an error on the number field. An empty code sets its own error, and the dialog never
        // appearing shows nothing was sent.
        verify("", "CN4X7Q2M");
        assertEquals("Please Enter Mobile No", mobileNo.getError().toString());
        verify("0000000000", "CN4X7Q2M");
        assertEquals("Invalid Mobile No", mobileNo.getError().toString());
        verify("98765", "CN4X7Q2M");
        assertEquals("Invalid Mobile No", mobileNo.getError().toString());
        verify("9876543210", "");
        assertEquals("Please enter your activation code", activationCode.getError().toString());
        assertFalse(progressDialogShown());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the attempt stops before any request, shows a toast, and opens
        // no dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        verify("9876543210", "CN4X7Q2M");
        assertEquals("Please try again, Network not available", ShadowToast.getTextOfLatestToast());
        assertFalse(progressDialogShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void getCodeOpensTheBrowser() {
        // Tapping the get-code text must start an ACTION_VIEW intent for the configured address.
        activity.findViewById(R.id.txtGetCode).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://getcode.example", browser.getDataString());
    }
}
