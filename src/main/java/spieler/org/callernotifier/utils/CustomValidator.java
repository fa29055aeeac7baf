package spieler.org.callernotifier.utils;

/**
 * Input checks for the login form.
 */
public class CustomValidator {

    /**
     * A mobile number is 10 digits; the app adds +91 itself.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber.matches("\\d{10}");
    }
}
