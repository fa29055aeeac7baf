/*
 * Turns a Volley error into a short message by testing its subclass; the web services pass that
 * message to onFail together with the error.
 */
package spieler.org.callernotifier.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ErrorType {
    public static String getErrorMessage(VolleyError error) {
        String message = null;

        // NoConnectionError is a subclass of NetworkError in Volley, so it has to be tested first
        // or it would get the network message.
        if (error instanceof NoConnectionError) {
            message = "No connection available";
        } else if (error instanceof NetworkError) {
            message = "No network available";
        } else if (error instanceof ServerError) {
            message = "Server error";
        } else if (error instanceof AuthFailureError) {
            message = "Authentication failure";
        } else if (error instanceof ParseError) {
            message = "Json parse error";
        } else if (error instanceof TimeoutError) {
            message = "Request TimeoutError";
        }

        // Any other type, including a plain VolleyError or null, for which every instanceof test
        // is false, ends up as "Unknown error".
        if (message == null || message.isEmpty()) {
            message = "Unknown error";
        }
        

        return message;
    }
}
