package spieler.org.callernotifier.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

import spieler.org.callernotifier.delegates.IPhoneRecivedCallBack;
import spieler.org.callernotifier.utils.LogUtility;

/**
 * Turns phone-state and new-outgoing-call broadcasts into call start, end and missed-call events,
 * which are passed to iPhoneRecivedCallBack.
 */
public class PhonecallReceiver extends BroadcastReceiver {

    //The receiver will be recreated whenever android feels like it.  We need a static variable to remember data between instantiations

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber = "";  //because the passed incoming is only valid in ringing
    private static String watingNumber = "";


    /**
     * The default callback only logs. Replacing it changes only this instance, while the call
     * state lives in static fields shared by every instance.
     */
    private IPhoneRecivedCallBack iPhoneRecivedCallBack= new IPhoneRecivedCallBack() {

        @Override
        public void onIncomingCallStarted(Context ctx, String number, Date start) {
            LogUtility.printInfoMessage("Incoming Call Started" +number);

        }

        @Override
        public void onOutgoingCallStarted(Context ctx, String number, Date start) {

            LogUtility.printInfoMessage("OutGoing Call Started" +number);
        }

        @Override
        public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {

            LogUtility.printInfoMessage("Incoming Call Eneded" +number);
        }

        @Override
        public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
            LogUtility.printInfoMessage("OutGoing Call End" +number);
        }

        @Override
        public void onMissedCall(Context ctx, String number, Date start) {

            LogUtility.printInfoMessage("Miss Call" +number);
        }

    };

    public PhonecallReceiver(){
    }
    public IPhoneRecivedCallBack getiPhoneRecivedCallBack() {
        return iPhoneRecivedCallBack;
    }

    public void setiPhoneRecivedCallBack(IPhoneRecivedCallBack iPhoneRecivedCallBack) {
        this.iPhoneRecivedCallBack = iPhoneRecivedCallBack;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        //We listen to two intents.  The new outgoing call only tells us of an outgoing call.  We use it to get the number.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {

            // For outgoing calls the number arrives only in this broadcast. It is kept here until
            // OFFHOOK reports the call start.
            savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");

        } else{
            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // A state string matching none of the three leaves CALL_STATE_IDLE, so it is handled as
            // idle.
            int state = TelephonyManager.CALL_STATE_IDLE;
            if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                state = TelephonyManager.CALL_STATE_IDLE;
            }
            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                state = TelephonyManager.CALL_STATE_RINGING;
            }


            onCallStateChanged(context, state, number);
        }
    }

    public void onCallStateChanged(Context context, int state, String number){
        // Only the first broadcast for a state is handled. Later ones with the same state are
        // dropped even if they carry a number.
        if(lastState == state){
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;


                iPhoneRecivedCallBack.onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if(lastState != TelephonyManager.CALL_STATE_RINGING){
                    // OFFHOOK without a preceding RINGING means an outgoing call. Its number comes
                    // from the earlier NEW_OUTGOING_CALL broadcast.
                    isIncoming = false;
                    callStartTime = new Date();
                    iPhoneRecivedCallBack.onOutgoingCallStarted(context, savedNumber, callStartTime);
                    }

                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if(lastState == TelephonyManager.CALL_STATE_RINGING){
                    //Ring but no pickup-  a miss
                    iPhoneRecivedCallBack.onMissedCall(context, savedNumber, callStartTime);


                }
                else if(isIncoming){
                    // This is IDLE after OFFHOOK. For an incoming call, callStartTime was set at
                    // RINGING, so the reported span includes ringing time.
                    iPhoneRecivedCallBack.onIncomingCallEnded(context, savedNumber, callStartTime, new Date());

                }
                else{
                    iPhoneRecivedCallBack.onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());

                }
                break;
        }
        // Updated only after dispatch, so each case above still sees the previous state.
        lastState = state;
    }

}
