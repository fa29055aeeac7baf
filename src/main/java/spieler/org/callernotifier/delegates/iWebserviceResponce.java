/*
 * onResult gets the Volley request that ran and its result object; onFail also gets the request
 * tag, so one listener handling several requests can tell which one failed.
 */
package spieler.org.callernotifier.delegates;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

/**
 * Interface to pass web-service response to activity
 */
public interface iWebserviceResponce {

    public void onResult(JsonObjectRequest mJsonRequest, StringRequest mStringRequest, Object object);
    public void onFail(Object RequestTag, VolleyError error, String ErrorDescription);
}
