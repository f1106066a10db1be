/*
 * Stand-in for the news site's API, which can't be reached from here. It serves, on loopback, the
 * endpoints of model/networking/apis from one data file (news.json beside this file), selecting by
 * the ids in the path, and keeps the fields that POST notify sends.
 */
package newsapi;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class NewsApiServer {
    public static final Path DATA = Path.of("stubs/newsapi/news.json");

    private final JsonObject data;
    private final HttpServer server;
    private final List<Map<String, String>> notified = new CopyOnWriteArrayList<>();

    public NewsApiServer(Path dataFile) throws IOException {
        data = new JsonParser().parse(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's api.url is set to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The form fields of each POST notify, in order. */
    public List<Map<String, String>> notified() {
        return notified;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/", 2);
        String id = path.length > 1 ? path[1] : "";
        JsonElement reply;
        switch (exchange.getRequestMethod() + " " + path[0]) {
            case "GET menu":
                reply = data.get("menu");
                break;
            case "GET section":
                reply = listing(article -> article.get("categoryID").getAsString().equals(id));
                break;
            case "GET bookmark":
                List<String> ids = Arrays.asList(id.split(","));
                reply = listing(article -> ids.contains(article.get("entityID").getAsString()));
                break;
            case "GET widget":
                reply = listing(article -> id.equals("videos") && article.get("isVideo").getAsBoolean());
                break;
            case "POST notify":
                notified.add(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                JsonObject status = new JsonObject();
                status.addProperty("status", "ok");
                send(exchange, 200, status.toString());
                return;
            default:
                send(exchange, 404, "{}");
                return;
        }
        JsonObject body = new JsonObject();
        body.add("data", reply);
        send(exchange, 200, body.toString());
    }

    /** The articles that match, as {"data": [...]}, their image paths made absolute on this server. */
    private JsonObject listing(Predicate<JsonObject> filter) {
        JsonArray articles = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject().deepCopy();
            if (filter.test(article)) {
                JsonArray images = new JsonArray();
                for (JsonElement image : article.getAsJsonArray("images")) {
                    images.add(url() + image.getAsString());
                }
                article.add("images", images);
                articles.add(article);
            }
        }
        JsonObject listing = new JsonObject();
        listing.add("data", articles);
        return listing;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
