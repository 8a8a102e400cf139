// Stand-in for the two servers the app talks to and that can't be had here: the backgrounds API
// (https://backgrounds-api.example/_ah/api/backgroundsApi/v1/) and the ad server (https://ads-api.example/).
// It serves both over HTTPS on 127.0.0.1:443 with the key that javax.net.ssl.keyStore names; stubs/hosts
// points both host names here. A run sets the backgrounds and the ads served and reads back the requests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

public class StandInServer {
    /** The names of the backgrounds served, in order. */
    public static final List<String> backgrounds = new CopyOnWriteArrayList<>();
    /** The HTTP status of the backgrounds API's answers. */
    public static volatile int backgroundsStatus = 200;
    /** The ads served: package name to app name. */
    public static final Map<String, String> ads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Each request received: its path and query, then the body of a post. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private static HttpsServer server;

    public static void start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static void stop() {
        server.stop(0);
        backgrounds.clear();
        ads.clear();
        requests.clear();
        backgroundsStatus = 200;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        int status = 200;
        byte[] answer;
        if (path.endsWith(".png")) {
            // A solid image in a colour of its own for each background (thumbnail and full size alike) and each ad icon
            boolean icon = path.startsWith("/icons/"), thumb = path.endsWith("-thumb.png");
            String name = path.substring(path.lastIndexOf('/') + 1).replace("-thumb", "").replace(".png", "");
            int index = icon ? new ArrayList<>(ads.keySet()).indexOf(name) : backgrounds.indexOf(name);
            BufferedImage image = new BufferedImage(icon ? 48 : thumb ? 120 : 360, icon ? 48 : thumb ? 120 : 640,
                    BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(Color.getHSBColor(index * 0.618f, 0.6f, icon ? 0.6f : 0.9f));
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            answer = png.toByteArray();
        } else if (path.equals("/_ah/api/backgroundsApi/v1/backgroundsbyappid")) {
            status = backgroundsStatus;
            answer = page(fields(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/getad.php")) {
            answer = ads().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/updatecount.php") || path.equals("/updatedownloadcount.php")) {
            answer = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            answer = new byte[0];
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    // One page in the Endpoints' form: "items" left out when empty, "nextPageToken" only after a full page
    private static String page(Map<String, String> query) {
        int limit = Integer.parseInt(query.get("limit"));
        int start = query.containsKey("cursor") ? Integer.parseInt(query.get("cursor")) : 0;
        List<String> items = new ArrayList<>();
        for (int i = start; i < Math.min(start + limit, backgrounds.size()); i++) {
            String base = "https://backgrounds-api.example/images/" + backgrounds.get(i);
            items.add("{\"thumbUrl\":" + JSONObject.quote(base + "-thumb.png")
                    + ",\"imageUrl\":" + JSONObject.quote(base + ".png") + "}");
        }
        List<String> members = new ArrayList<>();
        if (!items.isEmpty()) {
            members.add("\"items\":[" + String.join(",", items) + "]");
        }
        if (items.size() == limit) {
            members.add("\"nextPageToken\":\"" + (start + limit) + "\"");
        }
        return "{" + String.join(",", members) + "}";
    }

    private static String ads() {
        List<String> data = new ArrayList<>();
        synchronized (ads) {
            for (Map.Entry<String, String> ad : ads.entrySet()) {
                data.add("{\"app_name\":" + JSONObject.quote(ad.getValue())
                        + ",\"package_name\":" + JSONObject.quote(ad.getKey())
                        + ",\"app_icon\":" + JSONObject.quote("https://ads-api.example/icons/" + ad.getKey() + ".png") + "}");
            }
        }
        return data.isEmpty() ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + String.join(",", data) + "]}";
    }

    private static Map<String, String> fields(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            fields.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
        }
        return fields;
    }
}
