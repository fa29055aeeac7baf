/*
 * Shared string constants for the preferences file name, user messages, a date pattern, login
 * values and preference keys.
 */
package spieler.org.callernotifier.utils;

public class AppConstants {


    public static final String SHARED_PREF = "mAppNameHere";


    /*
  avoid hardcoded string use constants
   */
    public static final String SUCCESS_MESSAGE = "Information saved";
    public static final String NETWORK_ERROR = "Please try again, Network not available";


    /*
        Date Format
     */
    public static final String server_DateFormat = "yyyy-MM-dd";
    public static final String USERNAME = "YOUR_USERNAME";
    public static final String PASSWORD = "YOUR_PASSWORD";
    public static final String LANGUAGE="LANGUAGE";
    /**
     * USER_ID, USER_MOBILE and OTHER_MOBILE are not final, so any code can reassign them.
     */
    public static String USER_ID="user_id";
    public static String USER_MOBILE="user_mobile";
    /**
     * Values that label how a call ended: answered or missed.
     */
    public static final String CALL_PICKED="call_picked";
    public static final String MISS_CALL="miss_call";
    public static String OTHER_MOBILE="OTHER_MOBILE";

}
