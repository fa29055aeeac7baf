/*
 * Tests HomeFragment's service switch and its SMS counters on a signed-in HomeActivity. The switch
 * writes the IS_SERVICE flag of template 101 and starts or stops CallerServiceNew. The counters
 * are fetched from the backend when the Home tab's view is created, which is why the tests reopen
 * the tab and then wait. A failed counter fetch must show its error toast.
 */
package spieler.org.callernotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import spieler.org.callernotifier.api.SendSMSWebService;
import spieler.org.callernotifier.databaserepo.TemplateInfoTableRepo;
import spieler.org.callernotifier.delegates.IWebResponse;
import spieler.org.callernotifier.service.CallerServiceNew;
import spieler.org.callernotifier.view.HomeActivity;
import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = AppDriver.signIn();
    }

    /** Leaves the Home tab and comes back, so its view is made again. */
    private void reopenHomeTab() {
        AppDriver.openTab(home, 1);
        AppDriver.openTab(home, 0);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void theSwitchSavesTheFlagDrivesTheServiceAndIsRestored() {
        SwitchCompat toggle = home.findViewById(R.id.toggleButton);
        assertTrue(toggle.isChecked());
        // Clears the service start recorded at sign-in, so the getNextStartedService check at the
        // end sees only the start caused by the switch.
        shadowOf(home.getApplication()).clearStartedServices();

        // Turning the switch off must store 0 in the template and stop the service.
        toggle.performClick();
        assertEquals(Integer.valueOf(0), TemplateInfoTableRepo.getTemplateInfoById(home, 101).getIS_SERVICE());
        assertEquals(CallerServiceNew.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
        // Rebuilding the view proves the unchecked state is read back from the stored flag, not
        // kept by the old widget.
        reopenHomeTab();
        toggle = home.findViewById(R.id.toggleButton);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        assertEquals(Integer.valueOf(1), TemplateInfoTableRepo.getTemplateInfoById(home, 101).getIS_SERVICE());
        assertEquals(CallerServiceNew.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theCountersShowWhatTheBackendCounted() throws Exception {
        // Records the count before sending, so the checks stay relative to whatever the backend
        // had already recorded for user 101.
        final int before = BackendStandIn.sentBy("101");
        IWebResponse ignored = new IWebResponse() {
            @Override
            public void onSuccess(JsonObjectRequest mJsonRequest, StringRequest mStringRequest, Object object) {
            }

            @Override
            public void onFail(VolleyError error, String ErrorDescription) {
            }
        };
        // Sends two messages for user 101 through SendSMSWebService, with a callback that ignores
        // the outcome.
        for (int i = 0; i < 2; i++) {
            SendSMSWebService send = new SendSMSWebService();
            send.setUserId("101");
            send.setSmsSenderContact("+919876543210");
            send.setSmsReceiverContact("+919123456780");
            send.setCallType("miss_call");
            send.setSmsContent("I am busy, i will call you later");
            send.setiWebResponse(ignored);
            send.initRequestUrl();
        }
        // The requests finish asynchronously, so the test waits until the backend has counted
        // both.
        AppDriver.until(() -> BackendStandIn.sentBy("101") == before + 2);

        reopenHomeTab();
        // The counters load after the view is rebuilt. For example, if before is 3, sent shows 5,
        // received shows 500 − 5 = 495, and total stays 500.
        AppDriver.until(() -> String.valueOf(before + 2).equals(text(R.id.txt_sent_sms)));
        assertEquals(String.valueOf(500 - before - 2), text(R.id.txt_received_sms));
        assertEquals("500", text(R.id.txt_total_count));
    }

    @Test
    public void aFailedCounterRequestShowsItsMessage() throws Exception {
        // The finally block restarts the backend, so a failure here cannot leave later tests
        // without it.
        BackendStandIn.stop();
        try {
            reopenHomeTab();
            AppDriver.until(() -> "No connection available".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStandIn.start();
        }
    }
}
