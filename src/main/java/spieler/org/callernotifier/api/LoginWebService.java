/*
 * Sends the mobile number, activation code and device id as a JSON POST through the app's Volley
 * queue and reports the outcome to an IWebResponse delegate. Callers set the number, code and
 * delegate, then call initRequestUrl, after which Volley calls onResponse or onErrorResponse. Each
 * reply is parsed twice, into the static WebResponse readable through getWebResponse and through
 * ResponseParser for its status. Status "100" passes the raw response to onSuccess; any other
 * status becomes an ErrorParser message sent to onFail.
 */
package spieler.org.callernotifier.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.delegates.IWebResponse;
import spieler.org.callernotifier.utils.ApiConstants;
import spieler.org.callernotifier.utils.LogUtility;
import spieler.org.callernotifier.utils.Utility;

public class LoginWebService implements Response.Listener, Response.ErrorListener{
    public static final String CLASSTAG = LoginWebService.class.getSimpleName();
    /**
     * Static, so it holds the last parsed login reply for all instances and is replaced on each
     * parse that succeeds.
     */
    private static WebResponse webResponse;
    private String mobileNumber, activationCode;
    /**
     * Must be set before the request completes, since both callbacks call it without a null check.
     */
    private IWebResponse iWebResponse;
    private JsonObjectRequest jsonObjectRequest;

    public static WebResponse getWebResponse() {
        return webResponse;
    }

    public static void setWebResponse(WebResponse webResponse) {
        LoginWebService.webResponse = webResponse;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public IWebResponse getiWebResponse() {
        return iWebResponse;
    }

    public void setiWebResponse(IWebResponse iWebResponse) {
        this.iWebResponse = iWebResponse;
    }

    /**
     * A null number or code drops that key from the body, because JSONObject.put with a null value
     * removes the mapping.
     */
    public JSONObject JsonRequest() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(ApiConstants.MOBILE_NO, mobileNumber);
        object.put(ApiConstants.ACTIVATION_CODE, activationCode);
        object.put(ApiConstants.DEVICE_ID, Utility.getDeviceId());
        LogUtility.printInfoMessage("Login Request for " + mobileNumber);
        return object;
    }

    /**
     * The body is built before the request object, so a JSONException leaves nothing queued and
     * the delegate is never called.
     */
    public void initRequestUrl() {
        try {
            jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, ApiConstants.LOGINAPI, JsonRequest(), this, this);
            // Timeout of 5000 ms with zero retries means a single attempt; a slow server ends in a
            // TimeoutError, reported as "Request TimeoutError".
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest,CLASSTAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        iWebResponse.onFail(error, ErrorType.getErrorMessage(error));
    }

    @Override
    public void onResponse(Object response) {
        LogUtility.printInfoMessage("Login Response" + response);
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A null response ends the call without notifying the delegate.
        if(response != null) {
            try {
                // Fields beyond user_id, username and status are ignored. A reply that does not
                // map throws into the IOException catch, which reports it as a parse error.
                WebResponse webResponse = objectMapper.readValue(response.toString(), WebResponse.class);
                setWebResponse(webResponse);
                // Both parsers read the same text and ignore unknown fields, and the status is
                // then taken from ResponseParser's shared static.
                ResponseParser.parseResponse(response);
                String statusCode = ResponseParser.getWebAPIResponce().getStatus();
                switch (statusCode) {
                    case "100":

                        // Passes the request and the raw response, with null in the middle slot.
                        iWebResponse.onSuccess(jsonObjectRequest, null, response);
                        break;

                    default:
                        // Example: status "102" produces "Please enter valid mobile number &
                        // activation code".
                        iWebResponse.onFail(null, ErrorParser.GetErrorMsg(Integer.parseInt(statusCode)));
                        break;
                }



            } catch (IOException e) {
                e.printStackTrace();
                // Routes the mapping failure through the same path as a network error, so the
                // delegate receives "Json parse error".
                onErrorResponse(new ParseError(e));
            }
        }
    }

    /**
     * Holds the reply fields mapped by JSON name, all kept as strings.
     */
    public static class WebResponse {
        @JsonProperty("user_id")
        private String userId;

        @JsonProperty("username")
        private String userName;

        @JsonProperty("status")
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
