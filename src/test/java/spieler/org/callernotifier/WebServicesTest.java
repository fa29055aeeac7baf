/*
 * Tests WebServices directly, without any screen. POST, basic-auth POST and GET requests to
 * SMSCOUNT must reach onResult and set the status read from WebServices.getWebAPIResponse. A host
 * with nothing listening must reach onFail with the tag passed to the constructor. The callback
 * stores each outcome in a field, and since the requests complete asynchronously the tests poll
 * those fields with AppDriver.until.
 */
package spieler.org.callernotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import spieler.org.callernotifier.delegates.iWebserviceResponce;
import spieler.org.callernotifier.utils.ApiConstants;
import spieler.org.callernotifier.webservices.WebServices;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    /**
     * The tag given here is what onFail reports back as RequestTag.
     */
    private final WebServices webServices = new WebServices("CounterRequest");
    private Object result;
    private Object failedTag;
    private VolleyError failure;

    @Before
    public void setUp() throws Exception {
        StartApp.prepareHost();
        webServices.setWebserviceResponce(new iWebserviceResponce() {
            @Override
            public void onResult(JsonObjectRequest mJsonRequest, StringRequest mStringRequest, Object object) {
                result = object;
            }

            @Override
            public void onFail(Object RequestTag, VolleyError error, String ErrorDescription) {
                failedTag = RequestTag;
                failure = error;
            }
        });
    }

    /**
     * Builds the counter request body with the user id and device id.
     */
    private JSONObject counterRequest() throws Exception {
        return new JSONObject().put("user_id", "101").put("device_id", "5f3a9c2e7b1d4a60");
    }

    @Test
    public void postGetAndBasicAuthRequestsReachOnResultWithTheParsedStatus() throws Exception {
        webServices.initRequestUrl(ApiConstants.SMSCOUNT, counterRequest(), 5000);
        AppDriver.until(() -> result != null);
        // Status 100 comes with a successful counter reply.
        assertTrue(result.toString().contains("\"total\":\"500\""));
        assertEquals(Integer.valueOf(100), WebServices.getWebAPIResponse().getStatus());

        // Resets the stored result before each request, so the wait below sees only the new reply.
        result = null;
        webServices.initRequestBasicAuthUrl(ApiConstants.SMSCOUNT, counterRequest(), 5000);
        AppDriver.until(() -> result != null);
        assertEquals(Integer.valueOf(100), WebServices.getWebAPIResponse().getStatus());

        // a GET has no body, so the counter misses its fields: 107, input error
        result = null;
        webServices.initRequestUrl(ApiConstants.SMSCOUNT, 5000);
        AppDriver.until(() -> result != null);
        assertEquals(Integer.valueOf(107), WebServices.getWebAPIResponse().getStatus());
    }

    @Test
    public void anUnreachableHostReachesOnFailWithTheRequestsTag() throws Exception {
        // Binding to port 0 yields a free port, which is closed again at once, so the later
        // request finds nothing listening and fails with NoConnectionError.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        webServices.initRequestUrl("http://127.0.0.1:" + port + "/api/sms_counter.php", counterRequest(), 5000);
        AppDriver.until(() -> failure != null);
        assertEquals("CounterRequest", failedTag);
        assertTrue(failure instanceof NoConnectionError);
    }
}
