/*
 * Asks the server for SMS counts, posting the user id saved in preferences and the device id
 * through the app's Volley queue. The caller sets an IWebResponse delegate and calls
 * initRequestUrl, and Volley then calls onResponse or onErrorResponse. Each reply is mapped into
 * the static WebResponse with its total, sent and remaining counts, while ResponseParser extracts
 * the status that decides between onSuccess for "100" and an ErrorParser message for anything
 * else.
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
import spieler.org.callernotifier.utils.AppConstants;
import spieler.org.callernotifier.utils.LogUtility;
import spieler.org.callernotifier.utils.Utility;

public class SMSCounterWebService implements Response.Listener, Response.ErrorListener{
    public static final String CLASSTAG = SMSCounterWebService.class.getSimpleName();
    /**
     * Static, so the latest counts are shared by every instance and readable through
     * getWebResponse after a reply has been parsed.
     */
    private static WebResponse webResponse;
    private String userId;
    /**
     * Must be set before the request completes; both callbacks use it without a null check.
     */
    private IWebResponse iWebResponse;
    private JsonObjectRequest jsonObjectRequest;

    public static WebResponse getWebResponse() {
        return webResponse;
    }

    public static void setWebResponse(WebResponse webResponse) {
        SMSCounterWebService.webResponse = webResponse;
    }

    public IWebResponse getiWebResponse() {
        return iWebResponse;
    }

    public void setiWebResponse(IWebResponse iWebResponse) {
        this.iWebResponse = iWebResponse;
    }

    public JSONObject JsonRequest() throws JSONException {
        JSONObject object = new JSONObject();
        // The stored user id is sent under a literal "user_id" key, while the device id key comes
        // from ApiConstants.
        object.put("user_id", AppController.readFromPreferences(AppController.getAppContext(), AppConstants.USER_ID));
        object.put(ApiConstants.DEVICE_ID, Utility.getDeviceId());
        LogUtility.printInfoMessage("SMS Count Request" + object);
        return object;
    }

    public void initRequestUrl(){
        try {
            // A JSONException while building the body is caught below, leaving nothing queued and
            // the delegate never called.
            jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, ApiConstants.SMSCOUNT, JsonRequest(), this, this);
            // Timeout of 5000 ms with no retries gives a single attempt before a TimeoutError
            // reaches onErrorResponse.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, CLASSTAG);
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
        LogUtility.printInfoMessage("SMS Count Response" + response);
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A null response is dropped without notifying the delegate.
        if(response != null) {
            try {
                // Fields beyond total, status, sent and remaining are ignored. A reply that does
                // not map reaches the IOException catch, which reports it as a parse error.
                WebResponse webResponse = objectMapper.readValue(response.toString(), WebResponse.class);
                setWebResponse(webResponse);
                // The status comes from ResponseParser's shared static, filled from the same text
                // just mapped above.
                ResponseParser.parseResponse(response);
                String statusCode = ResponseParser.getWebAPIResponce().getStatus();
                switch (statusCode) {
                    case "100":

                        // On success the delegate gets the raw response, and the parsed counts are
                        // already stored in the static field.
                        iWebResponse.onSuccess(jsonObjectRequest, null, response);
                        break;

                    default:
                        // Example: status "109" produces "SMS sending fail".
                        iWebResponse.onFail(null, ErrorParser.GetErrorMsg(Integer.parseInt(statusCode)));
                        break;
                }


            } catch (IOException e) {
                e.printStackTrace();
                // A reply that fails to map reaches the delegate as a ParseError with the message
                // "Json parse error".
                onErrorResponse(new ParseError(e));
            }
        }
    }

    /**
     * Total and sent are kept as strings while remaining is an Integer, which stays null rather
     * than 0 when the field is absent.
     */
    public static class WebResponse {
        @JsonProperty("total")
        private String total;

        @JsonProperty("status")
        private String status;

        @JsonProperty("sent")
        private String sentCount;

        @JsonProperty("remaining")
        private Integer remainingCount;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSentCount() {
            return sentCount;
        }

        public void setSentCount(String sentCount) {
            this.sentCount = sentCount;
        }

        public Integer getRemainingCount() {
            return remainingCount;
        }

        public void setRemainingCount(Integer remainingCount) {
            this.remainingCount = remainingCount;
        }
    }
}
