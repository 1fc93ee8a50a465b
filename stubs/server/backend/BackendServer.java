// Stand-in for the app's backend server, which can't be had; it is no part of the app. A small HTTP
// server on this machine that answers the app's requests from stubs/server/data.json:
// POST /individuallinks, /channels and /otherlinks (ids in the query, "token" in the form body) give
// the rows of that category; GET /streams?channel=N gives that channel's streams; /assets/NAME serves
// the files in stubs/server/assets. "{base}" in the data becomes the server's own address.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    /** The setting that Utility.Constant reads the server's address from. */
    public static final String ADDRESS = "livehd.server";

    /**
     * Starts the server on a free port of this machine, once for the JVM, and points the app at it
     * through the setting. Returns the server's address.
     */
    public static synchronized String start() throws IOException {
        if (System.getProperty(ADDRESS) != null) {
            return System.getProperty(ADDRESS);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = Files.readString(Path.of("stubs/server/data.json")).replace("{base}", address);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        server.createContext("/individuallinks", exchange -> rows(exchange, data, "individuallinks", "individuallinks"));
        server.createContext("/channels", exchange -> rows(exchange, data, "channels", "channels"));
        server.createContext("/otherlinks", exchange -> rows(exchange, data, "otherlinks", "channels"));
        server.createContext("/streams", exchange -> {
            JsonElement streams = data.getAsJsonObject("streams").get(parse(exchange.getRequestURI().getRawQuery()).get("channel"));
            JsonObject streamData = new JsonObject();
            streamData.add("streams", streams);
            JsonObject body = new JsonObject();
            body.add("data", streamData);
            send(exchange, streams == null ? 404 : 200, body.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/assets/", exchange -> {
            Path file = Path.of("stubs/server/assets").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.setProperty(ADDRESS, address);
        return address;
    }

    /** The rows of one list whose catid, subcatid and maincatid are the query's, under the key. */
    private static void rows(HttpExchange exchange, JsonObject data, String list, String key) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!data.get("token").getAsString().equals(parse(form).get("token"))) {
            send(exchange, 403, "{\"error\":\"wrong token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(list)) {
            JsonObject fields = row.getAsJsonObject();
            boolean matches = true;
            for (String id : new String[]{"catid", "subcatid", "maincatid"}) {
                matches &= fields.get(id).getAsString().equals(query.get(id));
            }
            if (matches) {
                rows.add(fields);
            }
        }
        JsonObject body = new JsonObject();
        body.add(key, rows);
        send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Reads "a=1&b=2" (a query or a form body) into a map; null reads as empty. */
    private static Map<String, String> parse(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : (text == null ? "" : text).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
