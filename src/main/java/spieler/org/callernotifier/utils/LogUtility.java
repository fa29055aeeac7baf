package spieler.org.callernotifier.utils;

import android.util.Log;

/**
 * All of the app's log lines go out under one tag.
 */
public class LogUtility {

    public static final String TAG = "CallerNotifier";

    public static void printErrorMessage(String message) {
        Log.e(TAG, "" + message);
    }

    public static void printInfoMessage(String message) {
        Log.i(TAG, "" + message);
    }
}
