/*
 * Sends one call-related SMS record to a remote endpoint as a JSON POST through Volley and reports
 * the result to an IWebResponse listener. A caller fills the fields with the setters, sets the
 * listener, then calls initRequestUrl, which builds the body, adds Basic-auth headers and queues
 * the request. Volley then calls onResponse or onErrorResponse on this same object, which serves
 * as both listeners. The last parsed reply is kept in a static field shared by every instance.
 */
package spieler.org.callernotifier.api;

import android.util.Base64;

import com.android.volley.AuthFailureError;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.delegates.IWebResponse;
import spieler.org.callernotifier.utils.ApiConstants;
import spieler.org.callernotifier.utils.LogUtility;
import spieler.org.callernotifier.utils.Utility;

public class SendSMSWebService implements Response.Listener, Response.ErrorListener {
    public static final String CLASSTAG = SendSMSWebService.class.getSimpleName();
    /**
     * Shared by all instances: each successful parse in onResponse overwrites it, so it holds only
     * the most recent reply from any instance.
     */
    private static WebResponse webResponse;
    private IWebResponse iWebResponse;
    private String userId;
    private String deviceId;
    private String smsSenderContact;
    private String smsReceiverContact;
    private String callType;
    private String smsContent;
    /**
     * Kept so that onResponse can hand the originating request back to the listener on success.
     */
    private JsonObjectRequest jsonObjectRequest;

    public static WebResponse getWebResponse() {
        return webResponse;
    }

    public static void setWebResponse(WebResponse webResponse) {
        SendSMSWebService.webResponse = webResponse;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSmsSenderContact() {
        return smsSenderContact;
    }

    public void setSmsSenderContact(String smsSenderContact) {
        this.smsSenderContact = smsSenderContact;
    }

    public String getSmsReceiverContact() {
        return smsReceiverContact;
    }

    public void setSmsReceiverContact(String smsReceiverContact) {
        this.smsReceiverContact = smsReceiverContact;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public IWebResponse getiWebResponse() {
        return iWebResponse;
    }

    public void setiWebResponse(IWebResponse iWebResponse) {
        this.iWebResponse = iWebResponse;
    }

    /**
     * Builds the POST body from the current field values. The device id is read from
     * Utility.getDeviceId() at call time, not from the deviceId field, so setDeviceId does not
     * change what is sent.
     */
    public JSONObject JsonRequest() throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("user_id", userId);
        msg.put(ApiConstants.DEVICE_ID, Utility.getDeviceId());
        msg.put(ApiConstants.SMS_SENDER, smsSenderContact);
        msg.put(ApiConstants.SMS_RECEIVER, smsReceiverContact);
        msg.put(ApiConstants.CALL_TYPE, callType);
        msg.put(ApiConstants.SMS_CONTENT, smsContent);
        LogUtility.printInfoMessage("Send SMS Request" + msg);
        return msg;
    }

    public void initRequestUrl() {
        try {
            // The body is built once, here, when the request is created, so every setter must be
            // called before initRequestUrl; later changes are not sent. iWebResponse must also be
            // set first, because both callbacks call it without a null check.
            jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    ApiConstants.SENDSMSAPI,
                    JsonRequest(),
                    this, this) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    String userNamePass = "USERNAME" + ":" + "PASSWORD";
                    // NO_WRAP keeps the Base64 text on one line, since a line break inside a
                    // header value would corrupt the header.
                    String basicAuth = "Basic " + Base64.encodeToString(userNamePass.getBytes(), Base64.NO_WRAP);
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", basicAuth);
                    return headers;
                }

            };
            // 5000 ms timeout and zero retries: the request is tried once, so the backoff
            // multiplier has no effect.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, CLASSTAG);
        } catch (JSONException e) {
            // If the body cannot be built, nothing is queued and neither callback fires, so the
            // listener hears nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        iWebResponse.onFail(error, ErrorType.getErrorMessage(error));
    }

    @Override
    public void onResponse(Object response) {
        LogUtility.printInfoMessage("Send SMS Response" + response);
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        WebResponse webResponseObject;
        String status;
        // A null reply is dropped, and the listener gets no callback.
        if (response != null) {
            try {
                webResponseObject = mapper.readValue(response.toString(), WebResponse.class);
                setWebResponse(webResponseObject);
                // The status that decides success comes from ResponseParser's own parse of the
                // reply, not from webResponseObject.
                ResponseParser.parseResponse(response);
                status = ResponseParser.getWebAPIResponce().getStatus();
                // Only "100" counts as success. Any other status is parsed as an integer for
                // ErrorParser, e.g. "201" becomes 201. A non-numeric status throws
                // NumberFormatException, which the IOException catch below does not handle.
                switch (status) {
                    case "100":
                        iWebResponse.onSuccess(jsonObjectRequest, null, response);
                        break;

                    default:
                        iWebResponse.onFail(null, ErrorParser.GetErrorMsg(Integer.parseInt(status)));
                        break;
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Wrapping the Jackson failure in ParseError sends it through onErrorResponse, so
                // the listener gets it as it would any network failure.
                onErrorResponse(new ParseError(e));
            }


        }

    }


    /**
     * Maps only "status"; onResponse's mapper ignores any other field.
     */
    public static class WebResponse {
        @JsonProperty("status")
        private String status;


        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
