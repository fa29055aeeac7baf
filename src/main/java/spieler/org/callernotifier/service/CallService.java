/*
 * Keeps a per-number call record in a local history table as phone broadcasts arrive, and asks a
 * web service to text the caller once a call ends, using the user's template for a picked-up or a
 * missed call. A receiver registered in onCreate routes phone-state, outgoing-call, minute-tick
 * and connectivity broadcasts. Phone-state broadcasts normalise the caller's number into
 * mobileNumber, check it against the ignore list, then drive onCallStateChanged, which moves the
 * record's ringing, off-hook and idle flags. The fields isRinging, mobile, mobileNumber and the
 * waiting-call pair carry state between broadcasts, so each call's handling depends on a ringing
 * broadcast coming before its off-hook and idle broadcasts. Records written while offline are sent
 * when connectivity returns, minute ticks prune unsent records older than three hours, and send
 * results come back through onSuccess and onFail.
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
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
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
 * Description: Receiver listens to change on calling by Broadcast receiver
 */

public class CallService extends Service implements IWebResponse {

    /**
     * This is set by a ringing broadcast and cleared after the IDLE handling, or by a successful
     * send once no caller is held in mobile. IDLE and OFF-HOOK broadcasts are only acted on while
     * it is true.
     */
    private boolean isRinging = false;
    /**
     * mobile holds the raw incoming number from the first ringing broadcast of a call.
     * mobileNumber holds its normalised digits-only form, which is parsed with Long.parseLong as
     * the history key; for example "0123456789" (10 characters) becomes "910123456789".
     */
    private String mobileNumber = null,mobile=null;
    /**
     * waitingMobile holds the number read from a later ringing broadcast while mobile is still
     * set, and waitingMobileNumber holds its normalised form. Both are cleared as soon as they
     * have been compared with mobileNumber.
     */
    private String waitingMobile=null,waitingMobileNumber=null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service, so it only runs as a started
        // service.
        return null;
    }

    @Override
    public void onCreate() {

        // These four actions are registered at runtime rather than in a manifest; ACTION_TIME_TICK
        // in particular is only delivered to receivers registered this way, which is why the
        // receiver must live inside a running service.
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        broadcastFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        broadcastFilter.addAction(Intent.ACTION_TIME_TICK);
        broadcastFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(broadcastReceiver, broadcastFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the receiver would stay
        // registered against a destroyed service.
        unregisterReceiver(broadcastReceiver);
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtility.printInfoMessage("ONTASK REMOVED CALLED");
        // When the user removes the app's task, a one-shot PendingIntent for this same service is
        // scheduled, and CallerServiceNew is also started directly.
        Intent restartServiceTask = new Intent(getApplicationContext(),this.getClass());
        restartServiceTask.setPackage(getPackageName());
        PendingIntent restartPendingIntent =PendingIntent.getService(getApplicationContext(), 1,restartServiceTask, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager myAlarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // The alarm fires about 1000 ms after now on the elapsed-realtime clock. ELAPSED_REALTIME
        // does not wake the device, so on a sleeping device the restart waits until it wakes.
        myAlarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartPendingIntent);

        super.onTaskRemoved(rootIntent);

        Intent intentNew = new Intent(CallService.this, CallerServiceNew.class);
        startService(intentNew);

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each of the four actions registered in onCreate has its own case; the cases share
            // only the fields of the service and the history table.
            switch (intent.getAction()) {

                case ConnectivityManager.CONNECTIVITY_ACTION:
                    /**
                     * If there is a change in internet connectivity and SMS was not sent for call happened in offline mode
                     * then this block gets executed.
                     *
                     */

                    if (Utility.isNetworkAvailable()) {

                        // Selects every history record whose last write found no network
                        // (IS_ONLINE 0), so that calls that ended offline can get their text now.
                        List<CONTACT_HISTORY_TABLE> tableList = ContactHistoryTableRepo.getContactHistoryDao(getApplicationContext()).queryBuilder().where(CONTACT_HISTORY_TABLEDao.Properties.IS_ONLINE.eq(0)).list();

                        for (CONTACT_HISTORY_TABLE table : tableList) {

                            // Flag pattern ringing 1, off-hook 1, idle 1 means the call was
                            // answered and has ended, so the picked-up template is used. SMS_SENT
                            // is set to 1 and saved before the request goes out, so later passes
                            // skip this record whatever the request's outcome.
                            if ((table.getSTATE_RINGING() == 1 && table.getSTATE_OFFHOOK() == 1 && table.getSTATE_IDLE() == 1) && table.getSMS_SENT() == 0) {
                                table.setSMS_SENT(1);
                                ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), table);

                                // The template row is looked up by the user id kept in
                                // preferences; Long.parseLong throws NumberFormatException unless
                                // that stored value is numeric.
                                TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getApplicationContext(), Long.parseLong(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_ID)));

                                SendSMSWebService sendSMSWebService = new SendSMSWebService();
                                sendSMSWebService.setUserId(String.valueOf(template_table.getUSER_ID()));
                                sendSMSWebService.setCallType(AppConstants.CALL_PICKED);
                                sendSMSWebService.setDeviceId("vvv");
                                sendSMSWebService.setSmsContent(template_table.getMESSAGE_PICK());
                                // The stored contact number is a long, so its string has only
                                // digits. A 10-digit value gets "+91" in front, anything else just
                                // "+"; for example 910123456789 becomes "+910123456789".
                                mobileNumber = String.valueOf(table.getCONTACT_NO());
                                if (mobileNumber.length() == 10) {
                                    sendSMSWebService.setSmsReceiverContact("+91" + mobileNumber);
                                } else {
                                    sendSMSWebService.setSmsReceiverContact("+" + mobileNumber);
                                }
                                sendSMSWebService.setSmsSenderContact("+91" + template_table.getCONTACT_NO());
                                sendSMSWebService.setiWebResponse(CallService.this);
                                sendSMSWebService.initRequestUrl();
                                // Both shared number fields are reset after each queued send,
                                // which also drops whatever caller the phone-state branch was
                                // tracking at that moment.
                                mobileNumber = null;
                                mobile=null;

                            } else if ((table.getSTATE_RINGING() == 1 && table.getSTATE_OFFHOOK() == 0 && table.getSTATE_IDLE() == 1) && table.getSMS_SENT() == 0) {
                                // Flag pattern ringing 1, off-hook 0, idle 1 means the phone rang
                                // and stopped without being answered, so the missed-call template
                                // and MISS_CALL type are used, with the same mark-then-send order
                                // as the branch above.
                                table.setSMS_SENT(1);
                                ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), table);

                                TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getApplicationContext(), Long.parseLong(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_ID)));

                                SendSMSWebService sendSMSWebService = new SendSMSWebService();
                                sendSMSWebService.setUserId(String.valueOf(template_table.getUSER_ID()));
                                sendSMSWebService.setCallType(AppConstants.MISS_CALL);
                                sendSMSWebService.setDeviceId("vvv");
                                sendSMSWebService.setSmsContent(template_table.getMESSAGE_MISS());
                                mobileNumber = String.valueOf(table.getCONTACT_NO());
                                if (mobileNumber.length() == 10) {
                                    sendSMSWebService.setSmsReceiverContact("+91" + mobileNumber);
                                } else {
                                    sendSMSWebService.setSmsReceiverContact("+" + mobileNumber);
                                }
                                sendSMSWebService.setSmsSenderContact("+91" + template_table.getCONTACT_NO());
                                sendSMSWebService.setiWebResponse(CallService.this);
                                sendSMSWebService.initRequestUrl();
                                mobileNumber = null;
                                mobile=null;
                            }
                        }
                    }
                    break;

                case Intent.ACTION_NEW_OUTGOING_CALL:

                    new MobileStateListener(getApplicationContext(), intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                    break;

                case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                    // An unrecognised state string leaves state at CALL_STATE_IDLE, so such a
                    // broadcast is handled as idle.
                    String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

                    // state starts at idle, the ringing string also sets isRinging so that this
                    // same broadcast goes through the number capture below.
                    int state = TelephonyManager.CALL_STATE_IDLE;
                    if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        state = TelephonyManager.CALL_STATE_IDLE;
                    } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        state = TelephonyManager.CALL_STATE_OFFHOOK;
                    } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        isRinging = true;
                        state = TelephonyManager.CALL_STATE_RINGING;
                    }
                    // Numbers are captured only while a ringing broadcast has been seen; an idle
                    // or off-hook broadcast before any ringing leaves mobileNumber null, so the
                    // rest of this case does nothing.
                    if (isRinging) {
                        // The first ringing broadcast stores the caller in mobile. Any later
                        // ringing broadcast while mobile is still set is read into waitingMobile
                        // and treated as a second, waiting caller.
                        if (mobile == null) {
                            mobile = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                            LogUtility.printInfoMessage("Mobile Number :-"+mobile);
                        } else {
                            if (waitingMobile == null) {
                                waitingMobile = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                            }
                            if(waitingMobile!=null){
                                // Normalisation rules, applied in this order: 10 characters get
                                // "91" prepended; 13 characters have "+" removed; 12 characters
                                // are kept; any other value starting with "+" has "+" removed;
                                // anything else has its first "0" removed and "91" prepended. For
                                // example "+910123456789" becomes "910123456789" and "00123456789"
                                // becomes "910123456789".
                                if(waitingMobile.length() == 10) {
                                    waitingMobileNumber = "91" + waitingMobile;
                                }else if(waitingMobile.length() == 13){
                                    waitingMobileNumber = waitingMobile.replace("+", "");
                                }else if (waitingMobile.length() == 12) {
                                    waitingMobileNumber = waitingMobile;
                                }else if (waitingMobile.startsWith("+")) {
                                    waitingMobileNumber = waitingMobile.replace("+", "");
                                }else{
                                    waitingMobileNumber = "91" + waitingMobile.replaceFirst("0", "");
                                }
                                waitingMobile.replaceAll(" ","");
                            }
                            // Spaces are stripped from mobile before the length tests, so "012 345
                            // 6789" is treated as the 10-character "0123456789"; mobile is also
                            // reassigned so later broadcasts see the stripped value.
                            mobile = mobile.replaceAll(" ","");
                            if(mobile.length() == 10) {
                                mobileNumber = "91" + mobile;
                            }else if(mobile.length() == 13){
                                mobileNumber = mobile.replace("+", "");
                            }else if (mobile.length() == 12) {
                                mobileNumber = mobile;
                            }else if (mobile.startsWith("+")) {
                                mobileNumber = mobile.replace("+", "");
                            }else{
                                mobileNumber = "91" + mobile.replaceFirst("0", "");
                            }

                            if (waitingMobileNumber != null) {
                                // An equal normalised number means the second ringing broadcast
                                // repeated the same caller, so the waiting pair is simply dropped
                                // and tracking continues as before.
                                if (waitingMobileNumber.equalsIgnoreCase(mobileNumber)) {
                                    waitingMobile = null;
                                    waitingMobileNumber = null;
                                } else {
                                    // A different number replaces mobileNumber and is saved under
                                    // "MOBILEE", so the next off-hook for this number is
                                    // recognised in onCallStateChanged as a waiting call and sent
                                    // through CallWatingWebService.
                                    mobileNumber = waitingMobileNumber;
                                    AppController.saveToPreferences(getApplicationContext(),"MOBILEE",waitingMobileNumber);
                                    waitingMobile = null;
                                    waitingMobileNumber = null;
                                }
                            }
                        }

                        // This covers the first ringing broadcast of a call, and any broadcast
                        // after mobileNumber was cleared by a send. A broadcast without the
                        // caller's number leaves both unset.
                        if (mobileNumber == null && mobile != null) {

                            // Same normalisation as above, applied when mobileNumber is still
                            // unset; for example "0123456789" becomes "910123456789".
                            mobile = mobile.replaceAll(" ","");
                            if (mobile.length() == 10) {
                                mobileNumber = "91" + mobile;
                            }else if(mobile.length() == 13){
                                mobileNumber = mobile.replace("+", "");
                            }else if (mobile.length() == 12) {
                                mobileNumber = mobile;
                            }else if (mobile.startsWith("+")) {
                                mobileNumber = mobile.replace("+", "");
                            }else{
                                mobileNumber = "91" + mobile.replaceFirst("0", "");
                            }
                        }
                    }



                    // The ignore list is matched against the normalised number. Listed numbers are
                    // neither recorded nor sent an SMS, but the end of their call clears the caller.
                    if (mobileNumber != null) {
                        List<IGNORE_CONTACT_LIST> tableList = IgnoreListTableRepo.getIgnoreListDao(getApplicationContext()).queryBuilder().where(IGNORE_CONTACT_LISTDao.Properties.CONTACT_NO.eq(mobileNumber)).list();
                        if (tableList.size() == 0) {
                            // The state decoded above is passed on together with the normalised
                            // number, which onCallStateChanged reads back from the field rather
                            // than from this argument.
                            onCallStateChanged(context, state, mobileNumber);
                        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                            mobileNumber = null;
                            mobile = null;
                            isRinging = false;
                        }
                    }
                    break;

                case Intent.ACTION_TIME_TICK:
                    // Runs on every minute tick delivered while the receiver is registered.
                    long timeStamp = System.currentTimeMillis();

                    Date date2 = new Date(timeStamp);
                    // The "kk" pattern gives hours 1 to 24, so midnight formats as "24:00" rather
                    // than "00:00", and the whole history is cleared on the tick at midnight.
                    SimpleDateFormat parser = new SimpleDateFormat("kk:mm");

                    if (parser.format(date2).equalsIgnoreCase("24:00")) {
                        ContactHistoryTableRepo.clearContactHistory(getApplicationContext());
                    }

                    LogUtility.printInfoMessage("TICK" + parser.format(date2));

                    /*
                     * receiving the ontick event
                     * getting ContactHistoryTable List
                     * check for items that is created before 3 hrs comparing time with time stamp*/

                    List<CONTACT_HISTORY_TABLE> contactHistoryTables = ContactHistoryTableRepo.getContactHistoryDao(getApplicationContext()).queryBuilder().where(CONTACT_HISTORY_TABLEDao.Properties.SMS_SENT.eq(0)).list();

                    if (contactHistoryTables.size() != 0) {

                        for (CONTACT_HISTORY_TABLE contact_history_table : contactHistoryTables) {
                            if (contact_history_table != null) {

                                long createdTimeStamp = contact_history_table.getTIMESTAMP();
                                long currentTimeStam = System.currentTimeMillis();

                                long diff = currentTimeStam - createdTimeStamp;

                                // Age is measured from the record's last timestamp, which each
                                // state change refreshes. A record stamped at 10:00 and checked at
                                // 13:00 has a difference of 10,800,000 ms, which is 180 minutes,
                                // so it is deleted.
                                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

                                if (diffInMinutes >= 180) {
                                    // Deletion is by contact number, so the key used is the same
                                    // one all other lookups use.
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
     * state of call changes according to the type of incoming action
     *
     * @param context
     * @param state
     * @param number
     */
    private void onCallStateChanged(Context context, int state, String number) {

        // Called only for numbers not on the ignore list, with state decoded from the broadcast;
        // every case reads and writes the record keyed by Long.parseLong of the mobileNumber
        // field.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // The idle case only acts after a ringing broadcast; an idle broadcast with
                // isRinging false writes nothing and clears nothing.
                if (isRinging) {

                    CONTACT_HISTORY_TABLE contact_history_table_new = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));

                    if (contact_history_table_new != null) {

                        // A record reaching idle is always treated as having rung. If off-hook was
                        // also set, the call counts as answered; either way idle is set to 1, the
                        // timestamp refreshed and IS_ONLINE set from the current network state.
                        if (contact_history_table_new.getSTATE_RINGING() == 0) {
                            contact_history_table_new.setSTATE_RINGING(1);
                        }
                        if (contact_history_table_new.getSTATE_RINGING() == 1 && contact_history_table_new.getSTATE_OFFHOOK() == 1) {
                            contact_history_table_new.setCONTACT_NO(Long.valueOf(mobileNumber));
                            contact_history_table_new.setSTATE_IDLE(1);
                            contact_history_table_new.setTIMESTAMP(System.currentTimeMillis());
                            if (Utility.isNetworkAvailable()) {
                                contact_history_table_new.setIS_ONLINE(1);
                            } else {
                                contact_history_table_new.setIS_ONLINE(0);
                            }
                            // Saving the answered-and-ended pattern (1, 1, 1) here is what makes
                            // callWebService, or the connectivity branch later, choose the
                            // picked-up template.
                            ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table_new);

                        } else {
                            if (Utility.isNetworkAvailable()) {
                                contact_history_table_new.setIS_ONLINE(1);
                            } else {
                                contact_history_table_new.setIS_ONLINE(0);
                            }
                            contact_history_table_new.setTIMESTAMP(System.currentTimeMillis());
                            contact_history_table_new.setCONTACT_NO(Long.valueOf(mobileNumber));
                            contact_history_table_new.setSTATE_IDLE(1);
                            // Saving ringing 1 with the existing off-hook value and idle 1 is what
                            // later selects the missed-call template when off-hook is still 0.
                            ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table_new);

                        }

                        // With no network no request is made; the record keeps IS_ONLINE 0 and
                        // SMS_SENT 0, so the connectivity branch sends it once the network
                        // returns, if it is still under three hours old.
                        if (Utility.isNetworkAvailable()) {
                            callWebService(mobileNumber);
                        }else{
                            mobile=null;
                        }
                        // The call is over whether or not its text went out, so the next call
                        // starts afresh and a waiting call's number is not taken for one again.
                        mobileNumber = null;
                        mobile = null;
                        isRinging = false;
                        // Writing an empty string under "MOBILEE" stops the off-hook check from
                        // matching a waiting call left over from this call.
                        AppController.saveToPreferences(getApplicationContext(),"MOBILEE","");
                    }
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING: {
                // Each ringing state writes a fresh record for the number with off-hook and idle
                // set to 0, so flags from an earlier call of the same number do not leak into this
                // one.
                isRinging = true;
                // The earlier record is read before the new one is saved so that its SMS_SENT
                // value can be carried over.
                CONTACT_HISTORY_TABLE existing_history_table = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));

                CONTACT_HISTORY_TABLE contact_history_table = new CONTACT_HISTORY_TABLE();
                contact_history_table.setCONTACT_NO(Long.valueOf(mobileNumber));
                contact_history_table.setSTATE_RINGING(1);
                contact_history_table.setTIMESTAMP(System.currentTimeMillis());
                if (Utility.isNetworkAvailable()) {
                    contact_history_table.setIS_ONLINE(1);
                } else {
                    contact_history_table.setIS_ONLINE(0);
                }
                // keep the SMS-sent flag of an earlier record for the same number
                if (existing_history_table != null) {
                    if (existing_history_table.getSMS_SENT() == 0) {
                        contact_history_table.setSMS_SENT(0);
                    } else {
                        contact_history_table.setSMS_SENT(1);
                    }
                }
                contact_history_table.setSTATE_OFFHOOK(0);
                contact_history_table.setSTATE_IDLE(0);
                ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);
                break;
            }

            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off-hook only updates the record when a ringing broadcast came first, which
                // keeps it tied to an incoming call.
                if (isRinging) {
                    CONTACT_HISTORY_TABLE contact_history_table = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));
                    // If the record rang, off-hook is set to 1 and idle to 2, marking a call that
                    // was answered and is still running; idle 2 is the pattern
                    // CallWatingWebService requires. Otherwise off-hook is written as 0.
                    if (contact_history_table.getSTATE_RINGING() == 1) {
                        if (Utility.isNetworkAvailable()) {
                            contact_history_table.setIS_ONLINE(1);
                        } else {
                            contact_history_table.setIS_ONLINE(0);
                        }
                        contact_history_table.setCONTACT_NO(Long.valueOf(mobileNumber));
                        contact_history_table.setSTATE_OFFHOOK(1);
                        contact_history_table.setSTATE_IDLE(2);
                        contact_history_table.setTIMESTAMP(System.currentTimeMillis());
                        ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);
                    } else {
                        if (Utility.isNetworkAvailable()) {
                            contact_history_table.setIS_ONLINE(1);
                        } else {
                            contact_history_table.setIS_ONLINE(0);
                        }
                        contact_history_table.setCONTACT_NO(Long.valueOf(mobileNumber));
                        contact_history_table.setSTATE_OFFHOOK(0);
                        contact_history_table.setTIMESTAMP(System.currentTimeMillis());
                        ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);
                    }

                    // The number matches the "MOBILEE" preference only when mobileNumber was taken
                    // from a waiting call during the ringing phase, so only that call is texted at
                    // off-hook time rather than at idle.
                    if (mobileNumber.equalsIgnoreCase(AppController.readFromPreferences(getApplicationContext(), "MOBILEE"))){

                        if (Utility.isNetworkAvailable()) {
                            CallWatingWebService();
                        }
                    }

                }

                break;

        }

    }

    /**
     * Sends the missed-call template to a waiting caller whose record shows ringing 1, off-hook 1,
     * idle 2 and SMS_SENT 0. It clears mobileNumber but leaves mobile set, so onSuccess keeps
     * isRinging true and the first call is still tracked until its idle broadcast.
     */
    private void CallWatingWebService(){
        CONTACT_HISTORY_TABLE contact_history_table = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));

        // SMS_SENT is marked and saved before the request is built, so a second off-hook for the
        // same number does not send again.
        if ((contact_history_table.getSTATE_RINGING() == 1 && contact_history_table.getSTATE_OFFHOOK() == 1 && contact_history_table.getSTATE_IDLE() == 2) && contact_history_table.getSMS_SENT() == 0) {
            contact_history_table.setSMS_SENT(1);
            ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);

            TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getApplicationContext(), Long.parseLong(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_ID)));

            SendSMSWebService sendSMSWebService = new SendSMSWebService();
            sendSMSWebService.setUserId(String.valueOf(template_table.getUSER_ID()));
            sendSMSWebService.setCallType(AppConstants.MISS_CALL);
            sendSMSWebService.setDeviceId("vvv");
            sendSMSWebService.setSmsContent(template_table.getMESSAGE_MISS());
            if (mobileNumber.length() == 10) {
                sendSMSWebService.setSmsReceiverContact("+91" + mobileNumber);
            } else {
                sendSMSWebService.setSmsReceiverContact("+" + mobileNumber);
            }
            sendSMSWebService.setSmsSenderContact("+91" + template_table.getCONTACT_NO());
            sendSMSWebService.setiWebResponse(this);
            sendSMSWebService.initRequestUrl();
            mobileNumber = null;
        }
    }

    /**
     * sending the SMS when the pickedup but end with out----  Voice message, normal message
     * sending the SMS when the not pickedup and end with out---- quickly ignore message or normal message
     *
     * @param number
     */
    private void callWebService(String number) {

        // The record is looked up through the mobileNumber field rather than the number parameter;
        // callers pass that field, so both hold the same value at the time of the call.
        CONTACT_HISTORY_TABLE contact_history_table = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));
        if (contact_history_table != null) {
            // A record that never rang sends nothing. Of the rest, only the two idle-1 patterns
            // with SMS_SENT 0 send: off-hook 1 for the picked-up template and off-hook 0 for the
            // missed-call template.
            if (contact_history_table.getSTATE_RINGING() != 0) {
                if ((contact_history_table.getSTATE_RINGING() == 1 && contact_history_table.getSTATE_OFFHOOK() == 1 && contact_history_table.getSTATE_IDLE() == 1) && contact_history_table.getSMS_SENT() == 0) {
                    contact_history_table.setSMS_SENT(1);
                    ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);

                    TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getApplicationContext(), Long.parseLong(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_ID)));

                    SendSMSWebService sendSMSWebService = new SendSMSWebService();
                    sendSMSWebService.setUserId(String.valueOf(template_table.getUSER_ID()));
                    sendSMSWebService.setCallType(AppConstants.CALL_PICKED);
                    sendSMSWebService.setDeviceId("vvv");
                    sendSMSWebService.setSmsContent(template_table.getMESSAGE_PICK());
                    // mobileNumber is already normalised to digits with a country prefix, so it is
                    // usually not 10 characters long and gets just "+" in front.
                    if (mobileNumber.length() == 10) {
                        sendSMSWebService.setSmsReceiverContact("+91" + mobileNumber);
                    } else {
                        sendSMSWebService.setSmsReceiverContact("+" + mobileNumber);
                    }
                    sendSMSWebService.setSmsSenderContact("+91" + template_table.getCONTACT_NO());
                    sendSMSWebService.setiWebResponse(this);
                    sendSMSWebService.initRequestUrl();
                    // Clearing both fields here, and then again in the idle case, leaves the
                    // service ready for the next call.
                    mobileNumber = null;
                    mobile=null;

                } else if ((contact_history_table.getSTATE_RINGING() == 1 && contact_history_table.getSTATE_OFFHOOK() == 0 && contact_history_table.getSTATE_IDLE() == 1) && contact_history_table.getSMS_SENT() == 0) {
                    contact_history_table.setSMS_SENT(1);
                    ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);

                    TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getApplicationContext(), Long.parseLong(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_ID)));

                    SendSMSWebService sendSMSWebService = new SendSMSWebService();

                    sendSMSWebService.setUserId(String.valueOf(template_table.getUSER_ID()));
                    sendSMSWebService.setCallType(AppConstants.MISS_CALL);
                    sendSMSWebService.setDeviceId("vvv");
                    sendSMSWebService.setSmsContent(template_table.getMESSAGE_MISS());
                    if (mobileNumber.length() == 10) {
                        sendSMSWebService.setSmsReceiverContact("+91" + mobileNumber);
                    } else {
                        sendSMSWebService.setSmsReceiverContact("+" + mobileNumber);
                    }
                    sendSMSWebService.setSmsSenderContact("+91" + template_table.getCONTACT_NO());
                    sendSMSWebService.setiWebResponse(this);
                    sendSMSWebService.initRequestUrl();
                    mobileNumber = null;
                    mobile=null;

                }
            }
        }
    }

    /**
     * Mirrors the idle, off-hook and ringing handling for a dialled call. Its callbacks read and
     * write records keyed by the outer mobileNumber field, and they share isRinging with the
     * receiver.
     */
    class MobileStateListener extends PhoneStateListener {
        private Context context;
        private String number;

        public MobileStateListener(Context context, String number) {
            this.context = context;
            this.number = number;
        }

        @Override
        public void onCallStateChanged(int state, String number) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:

                    // On idle, idle is set to 1 on the existing record in both branches and
                    // callWebService then decides which template, if any, to send.
                    CONTACT_HISTORY_TABLE contact_history_table = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));

                    if (contact_history_table.getSTATE_RINGING() == 1 && contact_history_table.getSTATE_OFFHOOK() == 1) {
                        contact_history_table.setCONTACT_NO(Long.valueOf(mobileNumber));
                        contact_history_table.setSTATE_IDLE(1);

                        ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);

                    } else {

                        contact_history_table.setCONTACT_NO(Long.valueOf(mobileNumber));
                        contact_history_table.setSTATE_IDLE(1);
                        ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table);

                    }

                    callWebService(mobileNumber);

                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Off-hook is recorded as 1 only if the record had rung, matching the
                    // receiver's own off-hook rule but without setting idle to 2 or touching the
                    // timestamp.
                    if (isRinging) {
                        CONTACT_HISTORY_TABLE contact_history_table_new = ContactHistoryTableRepo.getContactHistoryById(getApplicationContext(), Long.parseLong(mobileNumber));
                        if (contact_history_table_new.getSTATE_RINGING() == 1) {

                            contact_history_table_new.setCONTACT_NO(Long.valueOf(mobileNumber));
                            contact_history_table_new.setSTATE_OFFHOOK(1);
                            ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table_new);
                        } else {

                            contact_history_table_new.setCONTACT_NO(Long.valueOf(mobileNumber));
                            contact_history_table_new.setSTATE_OFFHOOK(0);
                            ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table_new);

                        }
                    }


                    break;
                case TelephonyManager.CALL_STATE_RINGING:

                    // A ringing state writes a fresh record with SMS_SENT explicitly reset to 0,
                    // unlike the receiver path, which carries SMS_SENT over from an earlier
                    // record.
                    isRinging = true;

                    CONTACT_HISTORY_TABLE contact_history_table_new = new CONTACT_HISTORY_TABLE();
                    contact_history_table_new.setCONTACT_NO(Long.valueOf(mobileNumber));
                    contact_history_table_new.setSTATE_RINGING(1);
                    contact_history_table_new.setSTATE_OFFHOOK(0);
                    contact_history_table_new.setSTATE_IDLE(0);
                    contact_history_table_new.setSMS_SENT(0);
                    ContactHistoryTableRepo.insertOrUpdate(getApplicationContext(), contact_history_table_new);

                    break;
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent; onCreate then registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onSuccess(JsonObjectRequest jsonObjectRequest, StringRequest stringRequest, Object object) {

        // Called by SendSMSWebService after the request succeeds; object is only logged.
        LogUtility.printInfoMessage("SMS send" + object);
        // Clearing isRinging here ends the current call's tracking once the SMS is accepted, unless
        // a caller is still held in mobile, as while a waiting call's text goes out mid-call.
        if (mobile == null) {
            isRinging = false;
        }
    }

    @Override
    public void onFail(VolleyError volleyError, String message) {
        // The record was already marked SMS_SENT 1 before the request went out, so a failed send
        // is only logged and is not picked up again by the connectivity or idle paths.
        LogUtility.printErrorMessage("SMS send error" + message);
        if (volleyError != null) {
            volleyError.printStackTrace();
        }
    }
}
