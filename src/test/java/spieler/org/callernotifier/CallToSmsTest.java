/*
 * Robolectric tests that sign in and then start a call-watching service: CallerServiceNew from the
 * intent HomeActivity used, or CallService directly. They send phone-state, connectivity and
 * time-tick broadcasts and check the SMS requests BackendStandIn records, along with the
 * CONTACT_HISTORY_TABLE rows. smsBefore marks where this test's SMS begin in the shared record, so
 * sends from earlier tests do not count. Each broadcast is followed by idling the main looper, so
 * receivers run in the order the events are sent.
 */
package spieler.org.callernotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import spieler.org.callernotifier.api.SendSMSWebService;
import spieler.org.callernotifier.database.CONTACT_HISTORY_TABLE;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.databaserepo.ContactHistoryTableRepo;
import spieler.org.callernotifier.databaserepo.IgnoreListTableRepo;
import spieler.org.callernotifier.service.CallService;
import spieler.org.callernotifier.service.CallerServiceNew;
import spieler.org.callernotifier.utils.LogUtility;
import spieler.org.callernotifier.view.HomeActivity;
import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CallToSmsTest {

    /**
     * The expected texts for the miss_call type (MISS) and the call_picked type (PICK).
     */
    private static final String MISS = "I am busy, i will call you later";
    private static final String PICK = "Thanks for calling";
    private HomeActivity home;
    /**
     * Size of BackendStandIn's record at setUp; sms() slices the record from this index.
     */
    private int smsBefore;

    @Before
    public void setUp() throws Exception {
        home = AppDriver.signIn();
        smsBefore = BackendStandIn.sentSms().size();
    }

    /** Starts CallerServiceNew from the intent that HomeActivity started it with. */
    private void startCallerService() {
        // This is the service HomeActivity started during signIn. The class check fails if some
        // other service was started first.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(CallerServiceNew.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(CallerServiceNew.class, started).create().startCommand(0, 1);
    }

    /** A phone-state broadcast as the phone sends it, with the caller's number. */
    private void phone(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        home.sendBroadcast(intent);
        // Idling makes every receiver handle this broadcast before the next one is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void missedCall(String number) {
        // Ringing then idle with no off-hook is a missed call. answeredCall adds the off-hook step
        // in between.
        phone(TelephonyManager.EXTRA_STATE_RINGING, number);
        phone(TelephonyManager.EXTRA_STATE_IDLE, number);
    }

    private void answeredCall(String number) {
        phone(TelephonyManager.EXTRA_STATE_RINGING, number);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        phone(TelephonyManager.EXTRA_STATE_IDLE, number);
    }

    /**
     * Saved so a test can bring the network back after setting it to null.
     */
    private NetworkInfo network() {
        return ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * A null active network means getActiveNetworkInfo reports no connection.
     */
    private void setNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** Waits for the backend stand-in to record that many SMS since the test began; returns them. */
    private List<Map<String, String>> sms(int count) throws Exception {
        // Waits up to ten seconds through AppDriver.until. Example: with smsBefore 4 and count 2,
        // it waits until the record holds at least 6 entries and returns entries 4 onward. The
        // copy keeps later sends from changing the returned list.
        AppDriver.until(() -> BackendStandIn.sentSms().size() >= smsBefore + count);
        List<Map<String, String>> all = BackendStandIn.sentSms();
        return new ArrayList<>(all.subList(smsBefore, all.size()));
    }

    private static void assertSms(Map<String, String> sms, String receiver, String callType, String content) {
        assertEquals(receiver, sms.get("sms_receiver"));
        assertEquals(callType, sms.get("call_type"));
        assertEquals(content, sms.get("sms_content"));
        // Every SMS carries the signed-in number with +91, user id 101 and a Basic Authorization
        // header.
        assertEquals("+919876543210", sms.get("sms_sender"));
        assertEquals("101", sms.get("user_id"));
        assertEquals("Basic " + Base64.getEncoder().encodeToString("USERNAME:PASSWORD".getBytes()), sms.get("Authorization"));
    }

    @Test
    public void aMissedCallGetsTheMissedCallText() throws Exception {
        startCallerService();
        missedCall("+919123456780");
        List<Map<String, String>> sent = sms(1);
        // The number goes out exactly as it came in. In the next test a ten-digit number gains the
        // +91 prefix, and a number already starting with + such as +4915123456789 is kept as is.
        assertSms(sent.get(0), "+919123456780", "miss_call", MISS);
        // History rows are keyed by the number without the plus sign, as a long: +919123456780
        // becomes 919123456780.
        CONTACT_HISTORY_TABLE row = ContactHistoryTableRepo.getContactHistoryById(home, 919123456780L);
        assertEquals(1, row.getSMS_SENT());
        assertEquals(1, row.getCALLTYPE());

        missedCall("+4915123456789");
        assertSms(sms(2).get(1), "+4915123456789", "miss_call", MISS);
    }

    @Test
    public void anAnsweredCallGetsTheAnsweredCallText() throws Exception {
        startCallerService();
        answeredCall("9123456781");
        assertSms(sms(1).get(0), "+919123456781", "call_picked", PICK);
    }

    @Test
    public void theCallAfterARepeatedOrOfflineCallGetsItsOwnText() throws Exception {
        startCallerService();
        missedCall("9123456800");
        // This waits for the first text, so the repeated missed call from the same number comes
        // after it. That repeat adds no SMS, which is why the answered call's text is at index 1.
        sms(1);
        missedCall("9123456800");
        answeredCall("9123456801");
        assertSms(sms(2).get(1), "+919123456801", "call_picked", PICK);

        NetworkInfo network = network();
        // The answered call made while offline is not sent by the time the next call's text
        // arrives, so the third SMS belongs to 9123456803.
        setNetwork(null);
        answeredCall("9123456802");
        setNetwork(network);
        missedCall("9123456803");
        assertSms(sms(3).get(2), "+919123456803", "miss_call", MISS);
    }

    @Test
    public void aCallUnderWayIsNotTextedWhenTheNetworkChanges() throws Exception {
        startCallerService();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "9123456804");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "9123456804");
        // A connectivity change in the middle of a call must not send anything early; the single
        // text comes only after idle.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone(TelephonyManager.EXTRA_STATE_IDLE, "9123456804");
        assertSms(sms(1).get(0), "+919123456804", "call_picked", PICK);
    }

    @Test
    public void anAnsweredWaitingCallGetsTheMissedCallTextAtOnce() throws Exception {
        startCallerService();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "9123456782");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "9123456782");
        // A second call answered while the first is off-hook gets the missed-call text at its own
        // off-hook, before any idle.
        phone(TelephonyManager.EXTRA_STATE_RINGING, "9123456783");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "9123456783");
        assertSms(sms(1).get(0), "+919123456783", "miss_call", MISS);
        phone(TelephonyManager.EXTRA_STATE_IDLE, "9123456782");
    }

    @Test
    public void anIgnoredNumberGetsNothing() throws Exception {
        // The ignored number is stored in the same form as history keys, without the plus sign.
        IgnoreListTableRepo.insertOrUpdate(home, new IGNORE_CONTACT_LIST(919123456784L, "Asha", true));
        startCallerService();
        missedCall("9123456784");
        missedCall("9123456785");
        List<Map<String, String>> sent = sms(1);
        // The list holds every SMS since setUp, so a size of 1 shows the ignored number got
        // nothing, and its row is still marked SMS_SENT 1.
        assertEquals(1, sent.size());
        assertEquals("+919123456785", sent.get(0).get("sms_receiver"));
        assertEquals(1, ContactHistoryTableRepo.getContactHistoryById(home, 919123456784L).getSMS_SENT());
    }

    @Test
    public void aCallEndedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        startCallerService();
        NetworkInfo network = network();
        setNetwork(null);
        missedCall("9123456786");
        CONTACT_HISTORY_TABLE row = ContactHistoryTableRepo.getContactHistoryById(home, 919123456786L);
        // Offline, the call's row is kept with SMS_SENT 0 and IS_ONLINE 0. The connectivity
        // broadcast after the network returns sends it.
        assertEquals(0, row.getSMS_SENT());
        assertEquals(0, row.getIS_ONLINE());

        setNetwork(network);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertSms(sms(1).get(0), "+919123456786", "miss_call", MISS);
    }

    @Test
    public void theTimeTickDropsUnsentCallsOlderThanThreeHours() {
        startCallerService();
        long now = System.currentTimeMillis();
        // The two rows sit on either side of three hours: 181 minutes is 10,860,000 ms and 179
        // minutes is 10,740,000 ms, against a limit of 10,800,000 ms.
        ContactHistoryTableRepo.insertOrUpdate(home, new CONTACT_HISTORY_TABLE(919123456787L, 1, 0, 1, 0, 0, 0, now - 181 * 60000L));
        ContactHistoryTableRepo.insertOrUpdate(home, new CONTACT_HISTORY_TABLE(919123456788L, 1, 0, 1, 0, 0, 0, now - 179 * 60000L));
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ContactHistoryTableRepo.getContactHistoryById(home, 919123456787L));
        assertNotNull(ContactHistoryTableRepo.getContactHistoryById(home, 919123456788L));
    }

    @Test
    public void callServiceTextsAMissedCallerToo() throws Exception {
        // CallService is built directly here rather than through HomeActivity's intent.
        Robolectric.buildService(CallService.class).create().startCommand(0, 1);
        // A call with no number and an offline call must send nothing, so the first SMS has to
        // belong to +919123456789.
        missedCall(null);
        NetworkInfo network = network();
        setNetwork(null);
        missedCall("9123456805");
        setNetwork(network);
        missedCall("+919123456789");
        assertSms(sms(1).get(0), "+919123456789", "miss_call", MISS);
        missedCall("+4915123456789");
        assertSms(sms(2).get(1), "+4915123456789", "miss_call", MISS);
    }

    @Test
    public void callServiceGivesTheAnsweredTextAfterARepeatedOrIgnoredCaller() throws Exception {
        IgnoreListTableRepo.insertOrUpdate(home, new IGNORE_CONTACT_LIST(919123456806L, "Asha", true));
        Robolectric.buildService(CallService.class).create().startCommand(0, 1);
        missedCall("9123456807");
        sms(1);
        missedCall("9123456807");
        answeredCall("9123456808");
        assertSms(sms(2).get(1), "+919123456808", "call_picked", PICK);
        missedCall("9123456806");
        answeredCall("9123456809");
        assertSms(sms(3).get(2), "+919123456809", "call_picked", PICK);
    }

    @Test
    public void callServiceTextsBothCallersOfAWaitingCallAndThenForgetsIt() throws Exception {
        Robolectric.buildService(CallService.class).create().startCommand(0, 1);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "9123456810");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "9123456810");
        phone(TelephonyManager.EXTRA_STATE_RINGING, "9123456811");
        // Clearing the stored response lets the wait below tell when the missed-call send has been
        // answered, before the first call ends.
        SendSMSWebService.setWebResponse(null);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "9123456811");
        assertSms(sms(1).get(0), "+919123456811", "miss_call", MISS);
        AppDriver.until(() -> SendSMSWebService.getWebResponse() != null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, "9123456810");
        assertSms(sms(2).get(1), "+919123456810", "call_picked", PICK);

        // the history is cleared at midnight
        ContactHistoryTableRepo.clearContactHistory(home);
        // After the history is cleared, the same number is texted again.
        answeredCall("9123456811");
        assertSms(sms(3).get(2), "+919123456811", "call_picked", PICK);
    }

    @Test
    public void phonecallReceiverLogsCallEvents() {
        // Clears earlier log lines, so only this test's lines are compared.
        ShadowLog.clear();
        missedCall("9123456790");
        phone(TelephonyManager.EXTRA_STATE_RINGING, "9123456791");
        // No number comes with off-hook and idle. The expected "ended" line still carries
        // 9123456791, so the number from the ringing event is kept.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        // The outgoing number comes from the ACTION_NEW_OUTGOING_CALL extra, not from the
        // phone-state broadcasts.
        home.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "9123456792"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtility.TAG)) {
            // Only messages containing "Call" are kept, which filters out other lines logged under
            // the same tag.
            if (item.msg.contains("Call")) {
                lines.add(item.msg);
            }
        }
        assertEquals(List.of("Incoming Call Started9123456790", "Miss Call9123456790",
                "Incoming Call Started9123456791", "Incoming Call Eneded9123456791",
                "OutGoing Call Started9123456792", "OutGoing Call End9123456792"), lines);
    }
}
