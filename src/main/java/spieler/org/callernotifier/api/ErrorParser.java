/*
 * Maps numeric status codes from the server to messages shown to the user; both web services call
 * GetErrorMsg for any status other than 100. GetErrorMsg is static and needs no instance.
 */
package spieler.org.callernotifier.api;

public class ErrorParser {
    private static ErrorParser ourInstance = null;

    /**
     * Creates the instance on first call; setOurInstance can replace it, and setting null makes
     * the next call create a fresh one.
     */
    public static ErrorParser getInstance() {
        if (ourInstance == null) {
            ourInstance = new ErrorParser();
        }

        return ourInstance;
    }

    public static void setOurInstance(ErrorParser ourInstance) {
        ErrorParser.ourInstance = ourInstance;
    }

    /**
     * Codes run from 101 to 110; 100, which the web services treat as success, has no entry here.
     */
    private static final int
            PASSWORD_DOES_NOT_MATCH = 101,
            WRONG_USER_NAME_PASSWORD= 102,
            ENTER_USER_NAME_PASSWORD_TRY_AGAIN = 103,
            INVALID_DEVICEID = 104,
            PHP_MY_SQL_ERROR = 105,
            ALREADY_LOGIN = 106,
            INPUT_ERROR = 107,
            EMPTY_SMS = 108,
            SMS_SENDING_FAIL = 109,
            SMS_ALREADY_SENT = 110;
    /**
     * Codes 102 and 103 share a message, while 105 and 107 give the same text as any unlisted
     * code, so for example 999 yields "Something went wrong".
     */
    public static String GetErrorMsg(int Code) {
        String message;
        switch (Code) {
            case INVALID_DEVICEID:
                message = "No Device id found";
                break;
            case ENTER_USER_NAME_PASSWORD_TRY_AGAIN:
            case WRONG_USER_NAME_PASSWORD:
                message = "Please enter valid mobile number & activation code";
                break;
            case PASSWORD_DOES_NOT_MATCH:
                message = "Activation code does not match";
                break;
            case INPUT_ERROR:
                message = "Something went wrong";
                break;
            case PHP_MY_SQL_ERROR:
                message = "Something went wrong";
                break;
            case EMPTY_SMS:
                message = "SMS content is empty";
                break;
            case SMS_SENDING_FAIL:
                message = "SMS sending fail";
                break;
            case SMS_ALREADY_SENT:
                message = "SMS alerady sent";
                break;
            case ALREADY_LOGIN:
                message = "Already Login another device";
                break;
            default:
                message = "Something went wrong";
        }

        return message;

    }
}
