/*
 * Callback pair for a web request: onSuccess gets the finished Volley request and the result
 * object, and onFail gets the Volley error with a readable description.
 */
package spieler.org.callernotifier.delegates;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

public interface IWebResponse {

    public void onSuccess(JsonObjectRequest mJsonRequest, StringRequest mStringRequest, Object object);

    public void onFail(VolleyError error, String ErrorDescription);
}
