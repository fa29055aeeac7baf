/*
 * Callback contract for call events: incoming and outgoing calls starting and ending, plus missed
 * calls. Each event gets the context, the phone number and its timestamps, with ended calls
 * receiving both start and end.
 */
package spieler.org.callernotifier.delegates;

import android.content.Context;

import java.util.Date;

public interface IPhoneRecivedCallBack {

    void onIncomingCallStarted(Context ctx, String number, Date start);
    void onIncomingCallEnded(Context ctx, String number, Date start, Date end);
    void onOutgoingCallStarted(Context ctx, String number, Date start);
    void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);
    void onMissedCall(Context ctx, String number, Date start);
}
