// Stand-in for the adviser's back-end server, which can't be had: answers the app's endpoints from its own records.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the adviser's server, which can't be had. It answers the app's endpoints from the
 * records in adviser-data.json (kept in memory, so writes show in later reads) on HTTP port 80 and
 * HTTPS port 443 of this machine. The hosts file next to it sends every host name of the code there;
 * the build makes its certificate (target/adviser.p12), which is also the test JVM's trust store.
 * Endpoints are registered by path: CommonApi holds /API/CommonAPI/*, the other areas add theirs in
 * their own classes, called from start().
 */
public final class AdviserServer implements HttpHandler {

    /** One endpoint: its reply (a JSONObject, an HTML page or image bytes) to a request. */
    interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** Endpoints by path; a path ending in "/" serves everything under it. */
    static final Map<String, Endpoint> ROUTES = new HashMap<>();

    /** The records. Endpoints run one at a time, so they read and change them freely. */
    static JSONObject data;

    /** Starts the stand-in once per JVM (tests and the start class all call this). */
    public static synchronized void start() {
        String started = AdviserServer.class.getName();
        if (System.getProperties().containsKey(started)) {
            return;
        }
        try {
            try (InputStream records = AdviserServer.class.getResourceAsStream("adviser-data.json")) {
                data = new JSONObject(new String(records.readAllBytes(), StandardCharsets.UTF_8));
            }
            CommonApi.addTo(ROUTES);
            BseApi.addTo(ROUTES);
            Pages.addTo(ROUTES);
            NseApi.addTo(ROUTES);
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress(loopback, 80), 0), https}) {
                server.createContext("/", new AdviserServer());
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("The adviser's stand-in server could not start", e);
        }
        System.getProperties().put(started, "started");
    }

    /**
     * TLS on Conscrypt, the provider Robolectric puts first (a SunJSSE server breaks once it does),
     * with the key from the certificate the build made, which the JVM is told to trust.
     */
    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type;
        int code = 200;
        try {
            Request request = new Request(exchange);
            Endpoint endpoint = route(request.path);
            Object reply;
            synchronized (AdviserServer.class) {
                reply = endpoint == null ? null : endpoint.answer(request);
            }
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = "image/png";
            } else if (reply instanceof String) {
                body = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (reply != null) {
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                code = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Endpoint route(String path) {
        Endpoint endpoint = ROUTES.get(path);
        for (String prefix = path; endpoint == null && prefix.lastIndexOf('/') > 0; ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            endpoint = ROUTES.get(prefix + "/");
        }
        return endpoint;
    }

    /** A request: its path and its parameters, from the query and the form body together. */
    static final class Request {
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }

        /**
         * name=value pairs joined by '&' (Volley ends them with one more '&'); a name sent again
         * (PostRequestTask's name[] keys) keeps every value.
         */
        private void parse(String form) {
            if (form == null) {
                return;
            }
            for (String pair : form.split("&")) {
                if (!pair.isEmpty()) {
                    int equals = pair.indexOf('=');
                    String name = decode(equals < 0 ? pair : pair.substring(0, equals)).trim();
                    params.computeIfAbsent(name, n -> new ArrayList<>()).add(equals < 0 ? "" : decode(pair.substring(equals + 1)));
                }
            }
        }

        /** The parameter's first value, trimmed, or "" when it wasn't sent. */
        String get(String name) {
            List<String> values = params.get(name);
            return values == null ? "" : values.get(0).trim();
        }

        /** Whether any of these parameters is missing or blank. */
        boolean lacks(String... names) {
            for (String name : names) {
                if (get(name).isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }

    // ---- the records -------------------------------------------------------------------------

    static JSONObject agent(String agentId) {
        return data.optJSONObject("agents").optJSONObject(agentId);
    }

    /** Changes a field of an adviser's record, as the adviser's own set-up would (a test's call). */
    public static synchronized void setAgentField(String agentId, String field, String value) throws JSONException {
        agent(agentId).put(field, value);
    }

    static JSONObject client(String clientId) {
        return data.optJSONObject("clients").optJSONObject(clientId);
    }

    /** The client the request names by user_id, if the agent it names (agent_id) is that client's. */
    static JSONObject client(Request request) {
        JSONObject client = client(request.get("user_id"));
        return client != null && client.optString("agent_id").equals(request.get("agent_id")) ? client : null;
    }

    /** The ids of the client's family (the family head and the members under it), head first. */
    static List<String> family(String clientId) {
        List<String> ids = new ArrayList<>();
        JSONObject clients = data.optJSONObject("clients");
        String head = clients.optJSONObject(clientId).optString("family_head");
        for (Iterator<String> it = clients.keys(); it.hasNext(); ) {
            String id = it.next();
            if (clients.optJSONObject(id).optString("family_head").equals(head)) {
                ids.add(id.equals(head) ? 0 : ids.size(), id);
            }
        }
        return ids;
    }

    /** The array of this name in a record, or an empty one. */
    static JSONArray array(JSONObject record, String name) {
        JSONArray array = record.optJSONArray(name);
        return array != null ? array : new JSONArray();
    }

    /** The objects of a JSON array, for a for-each. */
    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** Appends what a request sent (a lead, a help request, feedback ...) to the list of this name. */
    static void keep(String list, Request request) throws JSONException {
        JSONObject sent = new JSONObject();
        for (Map.Entry<String, List<String>> param : request.params.entrySet()) {
            List<String> values = param.getValue();
            sent.put(param.getKey(), values.size() == 1 ? values.get(0) : new JSONArray(values));
        }
        if (!data.has(list)) {
            data.put(list, new JSONArray());
        }
        data.getJSONArray(list).put(sent);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
