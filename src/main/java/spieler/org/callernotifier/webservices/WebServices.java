/*
 * Sends HTTP requests with JSON bodies through the app's shared Volley queue and reports each
 * outcome to an iWebserviceResponce delegate. Callers set the delegate, then call one of the
 * initRequest methods, which build a GET or POST request, give it a single-attempt timeout and
 * enqueue it under CLASSTAG. Volley then calls onResponse or onErrorResponse. A successful body is
 * parsed into MyWebAPIResponce. That result is stored in a static field shared by every instance
 * before the delegate's onResult runs.
 */
package spieler.org.callernotifier.webservices;

import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.delegates.iWebserviceResponce;
import spieler.org.callernotifier.utils.LogUtility;

/**
 * Each initRequest call overwrites jsonObjectRequest and websericeURL, and the callbacks read
 * them, so an instance tracks only its most recent request.
 */
public class WebServices implements Response.Listener, Response.ErrorListener
{
    private String TAG = getClass().getSimpleName();

    private iWebserviceResponce webserviceResponce;
    /**
     * Serves as both the log prefix and the tag the request is queued under.
     */
    private String CLASSTAG;
    private JsonObjectRequest jsonObjectRequest;
    private String websericeURL;
    /**
     * Static, so the last response parsed by any instance replaces the value for all of them.
     */
    public static MyWebAPIResponce webAPIResponse;

    public String getCLASSTAG() {
        return CLASSTAG;
    }

    public iWebserviceResponce getWebserviceResponce() {
        return webserviceResponce;
    }

    /**
     * Must be called before any initRequest method, because every success and failure path calls
     * methods on this delegate.
     */
    public void setWebserviceResponce(iWebserviceResponce webserviceResponce) {
        this.webserviceResponce = webserviceResponce;
    }

    public WebServices(String CLASSTAG)
    {
        this.CLASSTAG = CLASSTAG;
    }

    /**
     * POSTs jsonObject to url and logs the URL after the request is queued.
     */
    public void initRequestUrl(String url, JSONObject jsonObject, int retrytimer)
    {

        websericeURL = url;

        try
        {
            // onResponse takes a plain Object, so this class serves as a Listener for any response
            // type.
            jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, this, this);
            // The first argument is the timeout in milliseconds and zero retries means one
            // attempt, so a retrytimer of 5000 gives up after one 5-second try.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    retrytimer,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            webserviceResponce.onFail(jsonObjectRequest.getTag(), null, "Error building JSONObject ");

        }
        // Enqueueing happens after the try block, so it runs even when building the request threw.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, CLASSTAG);
        LogUtility.printErrorMessage(CLASSTAG + " URL :" + url);

    }

    /**
     * GET variant with no body; it logs the URL before building the request rather than after.
     */
    public void initRequestUrl(String url, int retrytimer)
    {
        LogUtility.printErrorMessage(CLASSTAG + " URL :" + url);
        websericeURL = url;
        try
        {
            jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, this, this);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    retrytimer,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            webserviceResponce.onFail(jsonObjectRequest.getTag(), null, "Error building JSONObject ");
        }
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, CLASSTAG);
    }




    /**
     * Same POST flow as the first initRequestUrl, but every send carries Basic credentials in its
     * headers.
     */
    public void initRequestBasicAuthUrl(String url, JSONObject jsonObject, int retrytimer)
    {
        LogUtility.printErrorMessage(CLASSTAG + " URL :" + url);
        websericeURL = url;

        try
        {
            jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, this, this){
                // Sends the JSON body with HTTP Basic authentication
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> paramsheaders = new HashMap<String, String>();
                    // Joins the two fixed strings as "user:pass", which the next line
                    // Base64-encodes with NO_WRAP so the header value has no line break.
                    String creds = String.format("%s:%s","USERNAME","PASSWORD");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    paramsheaders.put("Content-Type", "application/json");
                    paramsheaders.put("Authorization", auth);
                    return paramsheaders;
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    retrytimer,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        }
        catch (Exception e)
        {
            e.printStackTrace();
            webserviceResponce.onFail(jsonObjectRequest.getTag(), null, "Error building JSONObject ");

        }
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, CLASSTAG);

    }

    @Override
    public void onResponse(Object response)
    {
        try
        {
            MyWebAPIResponce myWebAPIResponce;
            ObjectMapper objectMapper = new ObjectMapper();
            // Unknown fields are ignored, so only "status" is read: {"status":1,"data":[]} parses
            // to status 1.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // An empty body triggers neither onResult nor onFail.
            if (!response.toString().isEmpty())
            {
                LogUtility.printErrorMessage("response - \n" + response.toString());
                myWebAPIResponce = objectMapper.readValue(response.toString().trim(), MyWebAPIResponce.class);

                if (myWebAPIResponce != null)
                {
                    // The value is stored before onResult, so the delegate can read it through
                    // getWebAPIResponse.
                    setWebAPIResponse(myWebAPIResponce);
                    Log.e(TAG, "default " + CLASSTAG);
                    // The delegate receives the request and the raw response object, not the
                    // parsed status.
                    webserviceResponce.onResult(jsonObjectRequest, null, response);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            setWebAPIResponse(webAPIResponse);
            // Parse failures reach the delegate as onFail with a null VolleyError and a fixed
            // message.
            webserviceResponce.onFail(jsonObjectRequest.getTag(), null, "Something went wrong in onResponse()");

        }
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {

        LogUtility.printErrorMessage(websericeURL + "\n" + error.getMessage());
        // Network, timeout and HTTP errors go to onFail with the Volley error attached.
        webserviceResponce.onFail(jsonObjectRequest.getTag(), error, "VolleyError error");

    }


    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "status"
    })


    public static class MyWebAPIResponce
    {

        // Boxed Integer, so a missing "status" stays null, and NON_NULL leaves it out when
        // serialized.
        @JsonProperty("status")
        private Integer status;


        @JsonProperty("status")
        public Integer getStatus()
        {
            return status;
        }

        @JsonProperty("status")
        public void setStatus(Integer status)
        {
            this.status = status;
        }

        @Override
        public String toString()
        {
            return "MyWebAPIResponce{" +
                    "status=" + status +
                    '}';
        }
    }

    public static MyWebAPIResponce getWebAPIResponse() {
        return webAPIResponse;
    }

    public static void setWebAPIResponse(MyWebAPIResponce webAPIResponse) {
        WebServices.webAPIResponse = webAPIResponse;
    }
}
