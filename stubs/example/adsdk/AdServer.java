package example.adsdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the ad server at api.adsdk.example (not the real server). It serves each unit the
 * config given for it in a JSON file (an object of configs by unit id) at /config?id=UNIT,
 * answers 404 for a unit it has none for, and prints the events posted to /event. It listens on
 * the loopback address, and start() sets the JVM's http.proxyHost and http.proxyPort to it, so
 * the SDK's requests for api.adsdk.example reach it.
 */
public class AdServer {
    private final JSONObject configs;
    private final JSONArray events = new JSONArray();
    private HttpServer server;

    public AdServer(String configFile) throws IOException, JSONException {
        configs = new JSONObject(new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8));
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                JSONObject config = null;
                for (String parameter : (query == null ? "" : query).split("&")) {
                    if (parameter.startsWith("id=")) {
                        config = configs.optJSONObject(parameter.substring(3));
                    }
                }
                respond(exchange, config == null ? 404 : 200, config == null ? "{}" : config.toString());
            }
        });
        server.createContext("/event", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONArray posted = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    for (int i = 0; i < posted.length(); i++) {
                        System.out.println("AdServer event: " + posted.get(i));
                        synchronized (events) {
                            events.put(posted.get(i));
                        }
                    }
                    respond(exchange, 200, "{}");
                } catch (JSONException e) {
                    respond(exchange, 400, "{}");
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The events posted so far, in the order they came.
     */
    public JSONArray getEvents() throws JSONException {
        synchronized (events) {
            return new JSONArray(events.toString());
        }
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
