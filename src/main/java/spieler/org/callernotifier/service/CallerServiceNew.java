/*
 * Runs as a sticky started service that listens for phone-state, connectivity and once-a-minute
 * clock broadcasts, and starts a SendSMSWebService request carrying a templated message for each
 * incoming call. Each phone-state broadcast after a ring normalises the caller's number, merges
 * the ringing, off-hook and idle flags into that number's history row and saves it. Off hook or at
 * call end, the number goes to CallWebService, which picks the missed or answered template from
 * those flags, checks the ignore list and marks the row sent. The fields mobileNumber, isRinging
 * and waitingCounter, plus the USER_MOBILE preference, carry one call across broadcasts and are
 * reset when it ends. Rows left unsent while offline are retried when connectivity returns,
 * deleted after three hours, and the whole history is cleared at midnight.
 */
package spieler.org.callernotifier.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import spieler.org.callernotifier.api.SendSMSWebService;
import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.CONTACT_HISTORY_TABLE;
import spieler.org.callernotifier.database.CONTACT_HISTORY_TABLEDao;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LISTDao;
import spieler.org.callernotifier.database.TEMPLATE_TABLE;
import spieler.org.callernotifier.databaserepo.ContactHistoryTableRepo;
import spieler.org.callernotifier.databaserepo.IgnoreListTableRepo;
import spieler.org.callernotifier.databaserepo.TemplateInfoTableRepo;
import spieler.org.callernotifier.delegates.IWebResponse;
import spieler.org.callernotifier.utils.AppConstants;
import spieler.org.callernotifier.utils.LogUtility;
import spieler.org.callernotifier.utils.Utility;

/**
 * This Service Sends Custom Message For Incoming Call
 * This Service Runs using BroadCast Receivers Registered At OnCreate Method
 * This Sends Custom SMS By Call Webservice SendSms
 */

public class CallerServiceNew extends Service implements IWebResponse {

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Same values as TelephonyManager's CALL_STATE_ constants; the receiver maps the EXTRA_STATE
     * string onto one of them, and any unrecognised string stays IDLE.
     */
    public static final int CALL_STATE_IDLE = 0;
    public static final int CALL_STATE_RINGING = 1;
    public static final int CALL_STATE_OFFHOOK = 2;

    /**
     * Normalised caller number for the call in progress, for example 919876543210; null until a
     * ringing broadcast fills it, and cleared after a send, after parking it in USER_MOBILE, or
     * when its row was already sent.
     */
    private String mobileNumber = null;
    private String newMobileNumber;
    /**
     * Number of history rows whose CONTACT_NO equals mobileNumber, refreshed on each handled phone
     * broadcast.
     */
    private Long isAvailable = 0L;
    /**
     * Set by the first RINGING broadcast and cleared when a call ends; phone broadcasts are only
     * processed while it is true, so once it is reset an outgoing call, which goes off hook
     * without ringing, leaves no row.
     */
    private boolean isRinging;
    /**
     * Counts RINGING broadcasts since the last reset. It is reset to 0 when a call ends, and
     * forced to 2 after an off-hook send.
     */
    private int waitingCounter = 0;

    @Override
    public void onCreate() {
        // Registering at runtime ties delivery to this service's lifetime; onDestroy must
        // unregister the same receiver instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(broadcastReceiver, intentFilter);

    }

    /**
     * Pairs with the registerReceiver call in onCreate; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent, which
     * may then be null, is not read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtility.printInfoMessage("ONTASK REMOVED CALLED");

        //Scheduling A Restart Of This Service One Second After The Task Is Removed
        Intent restartServiceTask = new Intent(getApplicationContext(), getClass());
        restartServiceTask.setPackage(getPackageName());
        // FLAG_ONE_SHOT lets the pending intent fire once, and ELAPSED_REALTIME does not wake the
        // device, so the restart runs at the first wake after the second has passed; startService
        // below also restarts it at once.
        PendingIntent restartPendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceTask, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager myAlarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        myAlarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartPendingIntent);
        super.onTaskRemoved(rootIntent);
        startService(new Intent(this, CallerServiceNew.class));
    }

    /**
     * A Broadcast receiver class to receive system generated intents
     * Here in this broadcast we need following broadcasts
     * 1) android.Intent.TIME_TICK / to clear the history at midnight and drop unsent entries older than 3 hours
     * 2) android.net.conn.CONNECTIVITY_CHANGE / to listen for active internet connection
     * 3) android.intent.action.PHONE_STATE / to listen for phone call actions in incoming call
     * 4) android.intent.action.NEW_OUTGOING_CALL / registered, but not handled
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                    String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                    int state = CALL_STATE_IDLE;
                    //Setting Phone State In Call History Table In To CONTACT_HISTORY_TABLE
                    // 0= Idle(No Call) ; 1= Ringing (Incoming Call) ; 2 = Off Hook
                    if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        state = CALL_STATE_IDLE;
                    } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        state = CALL_STATE_OFFHOOK;
                    } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        // Each RINGING broadcast bumps the counter, so a second ring before any
                        // reset makes it 2.
                        waitingCounter++;
                        isRinging = true;
                        state = CALL_STATE_RINGING;
                    }

                    //Check OF Phone Is Ringing
                    //Saving Incoming Number IN to Database In Case Of Phone Is Ringing
                    if(isRinging)
                    {
                        // The number is read once per call and kept across the later off-hook and
                        // idle broadcasts; on M and above it always comes from the broadcast
                        // extra.
                        if (mobileNumber == null) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                mobileNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                            } else {

                                // Below M an empty USER_MOBILE preference means no parked number,
                                // so the extra is used.
                                if (AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_MOBILE).equalsIgnoreCase("")) {

                                    mobileNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                                } else {

                                    mobileNumber = AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_MOBILE);

                                    //Keep The Stored Number While A Call Is Waiting, Otherwise Use The Incoming One
                                    if (waitingCounter != 1 && waitingCounter != 2) {
                                        mobileNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                                    }

                                }
                            }

                        }

                        if (mobileNumber != null) {

                            // Normalising to country code plus digits gives one key per caller:
                            // 9876543210 becomes 919876543210, +919876543210 (13 chars) drops the
                            // plus, and a 12-character number is kept.
                            mobileNumber = mobileNumber.replaceAll(" ", "");

                            if (mobileNumber.length() == 10) {
                                mobileNumber = "91" + mobileNumber;
                            } else if (mobileNumber.length() == 13) {
                                mobileNumber = mobileNumber.replace("+", "");
                            } else if (mobileNumber.length() == 12) {
                                mobileNumber = mobileNumber;
                            } else if (mobileNumber.startsWith("+")) {
                                // Another country's number keeps its own code, without the "+".
                                mobileNumber = mobileNumber.replace("+", "");
                            } else {
                                // replaceFirst drops the first zero wherever it sits, so
                                // 09876543210 becomes 919876543210.
                                mobileNumber = "91" + mobileNumber.replaceFirst("0", "");
                            }

                            LogUtility.printInfoMessage("Mobile Number :-" + mobileNumber);


                            isAvailable = ContactHistoryTableRepo.getContactHistoryDao(getApplicationContext())
                                    .queryBuilder()
                                    .where(CONTACT_HISTORY_TABLEDao.Properties.CONTACT_NO.eq(mobileNumber))
                                    .count();


                            //Creating Instance Of CONTACT_HISTORY_TABLE
                            CONTACT_HISTORY_TABLE contact_history_table;
                            // Only an exact count of 1 loads the stored row, looked up by the
                            // number parsed as a long; a count of 0 starts a new row.
                            if (isAvailable == 1) {
                                contact_history_table = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));
                            } else {
                                contact_history_table = new CONTACT_HISTORY_TABLE();
                            }

                            // Rows already sent are skipped. Break leaves the whole switch, so
                            // lastState is not updated for this broadcast. Such a call still
                            // ends, so the next call starts clean.
                            if (contact_history_table.getSMS_SENT() != 0) {
                                mobileNumber = null;
                                if (state == CALL_STATE_IDLE) {
                                    isRinging = false;
                                    waitingCounter = 0;
                                }
                                break;
                            }

                            // Long.valueOf needs the normalised number to be digits only; any
                            // other character throws NumberFormatException.
                            contact_history_table.setCONTACT_NO(Long.valueOf(mobileNumber));

                            // Flags are only ever set to 1 here, and a saved row is reloaded on
                            // each broadcast, so they accumulate over a call: ringing then idle
                            // leaves 1,0,1 (missed), while ringing, off hook and idle leave 1,1,1
                            // (answered).
                            if (state == CALL_STATE_RINGING) {
                                contact_history_table.setSTATE_RINGING(1);
                            }

                            // Off hook, the number is either sent now as a status-1 request or
                            // parked in USER_MOBILE so that the end-of-call request sends it.
                            if (state == CALL_STATE_OFFHOOK && isRinging) {

                                contact_history_table.setSTATE_OFFHOOK(1);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // On N and above, a count of 1 (one ring, then answered) parks
                                    // the number; any other count sends at once.
                                    if (waitingCounter != 1) {
                                        CallWebService(mobileNumber, 1);
                                    } else {
                                        AppController.saveToPreferences(getApplicationContext(), AppConstants.USER_MOBILE, mobileNumber);
                                        mobileNumber = null;
                                    }
                                } else {

                                     // Below N, counts 1 and 2 both park the number; only other
                                     // counts send at once.
                                     if(waitingCounter == 1 || waitingCounter == 2)
                                     {
                                         AppController.saveToPreferences(getApplicationContext(), AppConstants.USER_MOBILE, mobileNumber);
                                         mobileNumber = null;
                                     }else {
                                         CallWebService(mobileNumber, 1);
                                     }
                                }

                            }

                            if (state == CALL_STATE_IDLE) {
                                contact_history_table.setSTATE_IDLE(1);
                            }

                            if (Utility.isNetworkAvailable()) {
                                contact_history_table.setIS_ONLINE(1);
                            } else {
                                contact_history_table.setIS_ONLINE(0);
                            }

                            // Each save refreshes the timestamp, so the three-hour cleanup on the
                            // clock tick counts from the last phone broadcast for this number.
                            contact_history_table.setTIMESTAMP(System.currentTimeMillis());
                            ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);

                            // At call end a number parked in USER_MOBILE takes precedence over the
                            // one just read, so the parked call is the one sent.
                            if (state == CALL_STATE_IDLE) {
                                if (Utility.isNetworkAvailable()) {
                                    if (AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_MOBILE).equalsIgnoreCase("")) {

                                        CallWebService(mobileNumber, 2);

                                    } else {
                                        CallWebService(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_MOBILE), 2);
                                    }
                                } else
                                {
                                    // Offline, the call state and parked number are dropped but
                                    // the row keeps SMS_SENT 0, so the connectivity handler can
                                    // send it later or the clock tick deletes it after three
                                    // hours.
                                    isRinging = false;
                                    mobileNumber = null;
                                    waitingCounter = 0;
                                    AppController.saveToPreferences(getApplicationContext(), AppConstants.USER_MOBILE, "");
                                }
                            }
                        }
                        lastState = state;
                    }
                    break;

                case ConnectivityManager.CONNECTIVITY_ACTION:

                    // Retries every unsent row once the network returns, except the row of a call
                    // still ringing or under way. The template is looked up per row, and USER_ID
                    // must parse as a long.
                    if (Utility.isNetworkAvailable()) {
                        List<CONTACT_HISTORY_TABLE> contact_history_tables = ContactHistoryTableRepo.getContactHistoryDao(getApplicationContext())
                                .queryBuilder()
                                .where(CONTACT_HISTORY_TABLEDao.Properties.SMS_SENT.eq(0))
                                .list();

                        for (CONTACT_HISTORY_TABLE contact_history_table : contact_history_tables) {
                            if (contact_history_table != null && !(isRinging && contact_history_table.getSTATE_IDLE() == 0)) {

                                TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getApplicationContext(), Long.parseLong(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_ID)));

                                SendSMSWebService sendSMSWebService = new SendSMSWebService();
                                sendSMSWebService.setUserId(String.valueOf(template_table.getUSER_ID()));

                                // Same flag patterns as CallWebService: 1,0,1 means missed
                                // (CALLTYPE 1), and 1,1,1 means answered (CALLTYPE 2).
                                if (
                                        contact_history_table.getSTATE_RINGING() == 1 &&
                                                contact_history_table.getSTATE_OFFHOOK() == 0 &&
                                                contact_history_table.getSTATE_IDLE() == 1 &&
                                                contact_history_table.getSMS_SENT() == 0

                                        ) {
                                    contact_history_table.setIS_ONLINE(1);
                                    contact_history_table.setCALLTYPE(1);
                                    sendSMSWebService.setSmsContent(template_table.getMESSAGE_MISS());
                                    sendSMSWebService.setCallType(AppConstants.MISS_CALL);

                                    LogUtility.printInfoMessage("Miss Call" + contact_history_table.getCONTACT_NO());
                                } else if (
                                        contact_history_table.getSTATE_RINGING() == 1 &&
                                                contact_history_table.getSTATE_OFFHOOK() == 1 &&
                                                contact_history_table.getSTATE_IDLE() == 1 &&
                                                contact_history_table.getSMS_SENT() == 0) {
                                    contact_history_table.setIS_ONLINE(1);
                                    contact_history_table.setCALLTYPE(2);
                                    sendSMSWebService.setCallType(AppConstants.CALL_PICKED);
                                    sendSMSWebService.setSmsContent(template_table.getMESSAGE_PICK());

                                    LogUtility.printInfoMessage("Received Call" + contact_history_table.getCONTACT_NO());

                                } else {
                                    // Any other pattern, such as a row that never reached idle,
                                    // still gets the missed-call text and type but keeps its
                                    // CALLTYPE.
                                    contact_history_table.setIS_ONLINE(1);

                                    sendSMSWebService.setCallType(AppConstants.MISS_CALL);
                                    sendSMSWebService.setSmsContent(template_table.getMESSAGE_MISS());
                                    //Then acts as miss call
                                    LogUtility.printInfoMessage("Offline Sync Miss Call" + contact_history_table.getCONTACT_NO());
                                }

                                sendSMSWebService.setDeviceId("vvv");
                                // CONTACT_NO already holds the country code from normalising, so
                                // only a plus is added: 919876543210 becomes +919876543210.
                                sendSMSWebService.setSmsReceiverContact("+" + contact_history_table.getCONTACT_NO());
                                sendSMSWebService.setSmsSenderContact("+91" + template_table.getCONTACT_NO());

                                // Counts ignore-list rows matching this number; only a count of 0
                                // starts the request.
                                Long isIgnoredContact = IgnoreListTableRepo.getIgnoreListDao(getApplicationContext())
                                        .queryBuilder()
                                        .where(IGNORE_CONTACT_LISTDao.Properties.CONTACT_NO.eq(contact_history_table.getCONTACT_NO()))
                                        .count();

                                if (isIgnoredContact == 0) {
                                    sendSMSWebService.setiWebResponse(CallerServiceNew.this);
                                    sendSMSWebService.initRequestUrl();
                                }
                                // The row is marked sent as soon as the request starts, and also
                                // when the ignore list blocked it, so neither case is retried; the
                                // response callbacks do not touch the row.
                                contact_history_table.setSMS_SENT(1);
                                ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);
                            }
                        }
                    }
                    break;


                case Intent.ACTION_TIME_TICK:

                    long timeStamp = System.currentTimeMillis();
                    Date date = new Date(timeStamp);
                    // The kk pattern counts hours 1 to 24, so midnight formats as 24:00; with one
                    // tick a minute, the history is cleared during the first minute of the day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm");
                    if (simpleDateFormat.format(date).equalsIgnoreCase("24:00")) {
                        ContactHistoryTableRepo.clearContactHistory(getApplicationContext());
                    }
                    LogUtility.printInfoMessage("TICK" + simpleDateFormat.format(date));

                    //Deleting Unsent Numbers After 3 Hours
                    List<CONTACT_HISTORY_TABLE> contactHistory = ContactHistoryTableRepo.getContactHistoryDao(getApplicationContext()).queryBuilder()
                            .where(CONTACT_HISTORY_TABLEDao.Properties.SMS_SENT.eq(0))
                            .list();

                    if (contactHistory.size() != 0) {
                        for (CONTACT_HISTORY_TABLE contact_history_table : contactHistory) {
                            if (contact_history_table != null) {
                                long contactTimeStamp = contact_history_table.getTIMESTAMP();
                                long currentTimeStam = System.currentTimeMillis();
                                // Age in whole minutes: a row stamped at 10:00 is 179 minutes old
                                // at 12:59 and kept, and 180 minutes old at 13:00 and deleted.
                                long time = TimeUnit.MILLISECONDS.toMinutes(currentTimeStam - contactTimeStamp);
                                if (time >= 180) {
                                    // Deletes by CONTACT_NO, the same value used as the row's id
                                    // in the lookups by number.
                                    ContactHistoryTableRepo.deleteContactHistoryById(getApplicationContext(), contact_history_table.getCONTACT_NO());
                                }
                            }
                        }
                    }


                    break;
            }
        }
    };


    /**
     * Request results are ignored here; each row's SMS_SENT flag is set before the request
     * completes.
     */
    public void onSuccess(JsonObjectRequest request, StringRequest stringRequest, Object response) {

    }

    @Override
    public void onFail(VolleyError error, String tag) {

    }

    /**
     * This Function Receives Callers Number and send Message To Mobile Number Under Json Format
     *
     * @param mobileNumber number of the caller
     * @param status 2 once the call has ended, otherwise while the call is off hook
     */
    private void CallWebService(final String mobileNumber, int status) {
        // Status 2 resets the call state first, so the next broadcast starts a new call even when
        // no row is found; the parameter hides the field, which is why the field is cleared
        // through this.
        if (status == 2) {
            isRinging = false;
            this.mobileNumber = null;
            waitingCounter = 0;

            if (mobileNumber != null && !mobileNumber.equalsIgnoreCase("")) {
                // A missing row sends nothing and leaves USER_MOBILE as it was.
                CONTACT_HISTORY_TABLE contact_history_table = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));


                // USER_ID must parse as a long and name a stored template; the template supplies
                // the sender number and both message texts.
                TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getApplicationContext(), Long.parseLong(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_ID)));

                SendSMSWebService sendSMSWebService = new SendSMSWebService();
                sendSMSWebService.setUserId(String.valueOf(template_table.getUSER_ID()));
                if (contact_history_table != null) {
                    // Ringing, not answered, ended and unsent (1,0,1,0) picks the missed template;
                    // ringing, answered, ended and unsent (1,1,1,0) picks the answered one; any
                    // other pattern sets neither text nor type.
                    if (contact_history_table.getSTATE_RINGING() == 1 &&
                            contact_history_table.getSTATE_OFFHOOK() == 0 &&
                            contact_history_table.getSTATE_IDLE() == 1 &&
                            contact_history_table.getSMS_SENT() == 0

                            ) {
                        contact_history_table.setCALLTYPE(1);
                        sendSMSWebService.setSmsContent(template_table.getMESSAGE_MISS());
                        sendSMSWebService.setCallType(AppConstants.MISS_CALL);

                        LogUtility.printInfoMessage("Miss Call" + mobileNumber);

                    } else if (contact_history_table.getSTATE_RINGING() == 1 &&
                            contact_history_table.getSTATE_OFFHOOK() == 1 &&
                            contact_history_table.getSTATE_IDLE() == 1 &&
                            contact_history_table.getSMS_SENT() == 0) {
                        contact_history_table.setCALLTYPE(2);
                        sendSMSWebService.setCallType(AppConstants.CALL_PICKED);
                        sendSMSWebService.setSmsContent(template_table.getMESSAGE_PICK());

                        LogUtility.printInfoMessage("Received Call" + mobileNumber);


                    }

                    sendSMSWebService.setDeviceId("vvv");

                    //Numbers Without Country Code Get +91, Others Just A Leading +
                    if (mobileNumber.length() == 10) {
                        sendSMSWebService.setSmsReceiverContact("+91" + mobileNumber);
                    } else {
                        sendSMSWebService.setSmsReceiverContact("+" + mobileNumber);
                    }
                    // The sender always gets +91 in front of the template's number.
                    sendSMSWebService.setSmsSenderContact("+91" + template_table.getCONTACT_NO());

                    List<IGNORE_CONTACT_LIST> IgnoreList = IgnoreListTableRepo.getIgnoreListDao(getApplicationContext()).queryBuilder()
                            .where(IGNORE_CONTACT_LISTDao.Properties.CONTACT_NO.eq(mobileNumber))
                            .list();

                    if (IgnoreList.size() == 0) {
                        sendSMSWebService.setiWebResponse(this);
                        sendSMSWebService.initRequestUrl();
                    }
                    // Ignored numbers are marked sent too, and USER_MOBILE is emptied so a later
                    // call does not reuse the parked number.
                    contact_history_table.setSMS_SENT(1);
                    ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);

                    AppController.saveToPreferences(getApplicationContext(), AppConstants.USER_MOBILE, "");

                }

            }

        } else {


            if (mobileNumber != null && !mobileNumber.equalsIgnoreCase("")) {
                // Forcing 2 makes later broadcasts of this call take the branches that test for
                // counts 1 or 2, such as parking below N and reusing USER_MOBILE below M.
                waitingCounter = 2;
                CONTACT_HISTORY_TABLE contact_history_table = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));


                TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getApplicationContext(), Long.parseLong(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_ID)));

                SendSMSWebService sendSMSWebService = new SendSMSWebService();
                sendSMSWebService.setUserId(String.valueOf(template_table.getUSER_ID()));
                if (contact_history_table != null) {
                    // Matches an answered call that has not yet ended (1,1,0,0), as read from
                    // storage, and sends the missed-call text for it.
                    if (contact_history_table.getSTATE_RINGING() == 1 &&
                            contact_history_table.getSTATE_OFFHOOK() == 1 &&
                            contact_history_table.getSTATE_IDLE() == 0 &&
                            contact_history_table.getSMS_SENT() == 0

                            ) {
                        contact_history_table.setCALLTYPE(1);
                        sendSMSWebService.setCallType(AppConstants.MISS_CALL);

                        LogUtility.printInfoMessage("Waiting Call" + mobileNumber);

                        sendSMSWebService.setDeviceId("vvv");
                        sendSMSWebService.setSmsContent(template_table.getMESSAGE_MISS());
                        if (mobileNumber.length() == 10) {
                            sendSMSWebService.setSmsReceiverContact("+91" + mobileNumber);
                        } else {
                            sendSMSWebService.setSmsReceiverContact("+" + mobileNumber);
                        }
                        sendSMSWebService.setSmsSenderContact("+91" + template_table.getCONTACT_NO());

                        List<IGNORE_CONTACT_LIST> IgnoreList = IgnoreListTableRepo.getIgnoreListDao(getApplicationContext()).queryBuilder()
                                .where(IGNORE_CONTACT_LISTDao.Properties.CONTACT_NO.eq(mobileNumber))
                                .list();
                        if (IgnoreList.size() == 0) {

                            //For Checking Is Device Is Online To pass Sent Status for Further Processing
                            if (Utility.isNetworkAvailable()) {
                                sendSMSWebService.setiWebResponse(this);
                                sendSMSWebService.initRequestUrl();
                                contact_history_table.setSMS_SENT(1);
                            } else {
                                contact_history_table.setSMS_SENT(0);
                            }

                        }
                        ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);


                    }
                    // The field is cleared only when a row was found; with no row it keeps the
                    // number for the next broadcast.
                    this.mobileNumber = null;
                }

            }


        }
    }


}
