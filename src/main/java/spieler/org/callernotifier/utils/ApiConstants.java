/*
 * Holds the backend endpoints, request header, request and response keys and preference names as
 * static strings. BASE_URL is read once when the class is first loaded, and the three endpoint
 * URLs are built from it at that moment, so the property has to be set before anything touches
 * this class. All other values are fixed text.
 */
package spieler.org.callernotifier.utils;

public class ApiConstants {

    /**
     * The system property callernotifier.base_url, when set, points the app at another backend.
     */
    public static final String BASE_URL = System.getProperty("callernotifier.base_url", "https://app-backend.example/api/");
    /**
     * Each endpoint is BASE_URL with a file name appended, so BASE_URL must end with a slash;
     * without one the file name would be run into the last path segment.
     */
    public final static String LOGINAPI = BASE_URL + "login.php";
    public final static String SENDSMSAPI = BASE_URL + "send_sms.php";
    public final static String SMSCOUNT = BASE_URL + "sms_counter.php";
    public final static String MOBILE_NO = "mobile_no";
    /**
     * Name and value of the header sent with requests.
     */
    public static final String HEADER_KEY = "API-CALLERNOTIFIER-ADMIN-TOKEN";
    public static final String HEADER_VALUE = "YOUR_API_TOKEN";

    public static final String ACTIVATION_CODE = "activation_code";
    public static final String DEVICE_ID = "device_id";
    /**
     * DOMAIN_URL does not use BASE_URL, so setting the system property does not move it or
     * DOMAIN_NAME.
     */
    public static final String DOMAIN_URL = "https://app-backend.example/";
    public static final String DOMAIN_NAME = DOMAIN_URL +"portal";
    /**
     * Paths for the web services, joined to a base by the caller.
     */
    public static final String ACTIVATION_CODE_VERIFY = "/webservices/verifyactivationcode";
    public static final String USER_ALREADY_VERIFIED = "Already verified user";
    public static final String SEND_SMS = "/webservices/sendsms";
    public static final String GET_DETAILS = "/webservices/getdetails";
    public static final String VERIFY_OTP = "/webservices/verifyotp";
    /*main device data*/
    public static final String SMS_SENDER ="sms_sender";
    public static final String SMS_CONTENT = "sms_content";
    public static final String CALL_TYPE = "call_type";
    public static final String SMS_RECEIVER = "sms_receiver";

    public static final String SUCCESS_FLAG_KEY = "success";
    public static final int SUCCESS = 100;
    public static final String APP_PREFERENCES = "smsDemoPref";
    /**
     * Unlike the constants around it, this field is not final, so code can reassign it at runtime.
     */
    public static String SECRETE="YOUR_SECRET_HERE";

}
