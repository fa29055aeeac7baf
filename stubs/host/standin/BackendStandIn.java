/*
 * Stand-in for the app's backend (login.php, send_sms.php, sms_counter.php), which is not available
 * here: a small HTTP server on this machine, at the address that the system property
 * callernotifier.base_url names. Login checks the number and activation code against the accounts
 * in backend.properties; send_sms.php records each SMS; sms_counter.php counts what was recorded
 * against the quota there. Replies carry only the fields that the app's response classes map.
 */
package standin;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class BackendStandIn {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final List<Map<String, String>> SENT_SMS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static HttpServer server;
    private static Properties settings;

    private BackendStandIn() {
    }

    /**
     * Starts the server once per class loader; later calls leave it running.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        settings = new Properties();
        try (InputStream in = new FileInputStream("stubs/host/standin/backend.properties")) {
            settings.load(in);
        }
        URI base = URI.create(System.getProperty("callernotifier.base_url"));
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath() + "login.php", handler("login"));
        server.createContext(base.getPath() + "send_sms.php", handler("send_sms"));
        server.createContext(base.getPath() + "sms_counter.php", handler("sms_counter"));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The SMS that send_sms.php accepted, oldest first, each with the fields and the Authorization header it was sent. */
    public static List<Map<String, String>> sentSms() {
        synchronized (SENT_SMS) {
            return new ArrayList<>(SENT_SMS);
        }
    }

    private static HttpHandler handler(final String service) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, Object> reply;
                try {
                    Map<String, String> request = JSON.readValue(exchange.getRequestBody(), new TypeReference<Map<String, String>>() {
                    });
                    request.put("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
                    reply = answer(service, request);
                } catch (IOException e) {
                    reply = status("107");
                }
                byte[] body = JSON.writeValueAsBytes(reply);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    private static Map<String, Object> answer(String service, Map<String, String> request) {
        if (isEmpty(request.get("device_id"))) {
            return status("104");
        }
        switch (service) {
            case "login":
                String account = settings.getProperty("account." + request.get("mobile_no"));
                if (account == null) {
                    return status("102");
                }
                String[] fields = account.split(",", 3);
                if (!fields[0].equals(request.get("activation_code"))) {
                    return status("101");
                }
                Map<String, Object> login = new LinkedHashMap<>();
                login.put("user_id", fields[1]);
                login.put("username", fields[2]);
                login.put("status", "100");
                return login;
            case "send_sms":
                for (String field : new String[]{"user_id", "sms_sender", "sms_receiver", "call_type"}) {
                    if (isEmpty(request.get(field))) {
                        return status("107");
                    }
                }
                if (isEmpty(request.get("sms_content"))) {
                    return status("108");
                }
                if (sentBy(request.get("user_id")) >= quota()) {
                    return status("109");
                }
                SENT_SMS.add(new LinkedHashMap<>(request));
                return status("100");
            default:
                if (isEmpty(request.get("user_id"))) {
                    return status("107");
                }
                int sent = sentBy(request.get("user_id"));
                // total and sent are strings and remaining a number, as SMSCounterWebService maps them.
                Map<String, Object> counter = new LinkedHashMap<>();
                counter.put("total", String.valueOf(quota()));
                counter.put("status", "100");
                counter.put("sent", String.valueOf(sent));
                counter.put("remaining", quota() - sent);
                return counter;
        }
    }

    /** How many SMS send_sms.php accepted for that user. */
    public static int sentBy(String userId) {
        int count = 0;
        for (Map<String, String> sms : sentSms()) {
            if (userId.equals(sms.get("user_id"))) {
                count++;
            }
        }
        return count;
    }

    private static int quota() {
        return Integer.parseInt(settings.getProperty("quota"));
    }

    private static Map<String, Object> status(String status) {
        return Collections.<String, Object>singletonMap("status", status);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
