/*
 * Extracts only the status field of a server reply into a shared static WebAPIResponce, which both
 * web services read right after calling parseResponse. Unknown fields are ignored and surrounding
 * whitespace is trimmed before parsing.
 */
package spieler.org.callernotifier.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ResponseParser {

    /**
     * Public and static, so it holds the result of the last parse that succeeded, and any code can
     * read or replace it.
     */
    public static WebAPIResponce webAPIResponce;

    public static WebAPIResponce getWebAPIResponce() {
        return webAPIResponce;
    }

    public static void setWebAPIResponce(WebAPIResponce webAPIResponce) {
        ResponseParser.webAPIResponce = webAPIResponce;
    }
    public static void parseResponse(Object response) {
        ObjectMapper parser = new ObjectMapper();
        parser.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        WebAPIResponce webAPIResponce;
        try {
            // The response must be non-null, since toString is called on it; both callers check
            // this first.
            webAPIResponce = parser.readValue(response.toString().trim(), WebAPIResponce.class);
            setWebAPIResponce(webAPIResponce);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * The field and both accessors all name the same JSON key, status.
     */
    public static class WebAPIResponce {
        @JsonProperty("status")
        private String status;

        @JsonProperty("status")
        public String getStatus() {
            return status;
        }

        @JsonProperty("status")
        public void setStatus(String status) {
            this.status = status;
        }


    }
}
