/*
 * Stand-in: the Evlara server's store part. /store answers a store slot's ad list from
 * stubs/data/evlara-store.json, /track records the click reports, and /store-icons/<n>.png serves
 * a small solid-colour PNG made for each n.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class StoreServer {

    /** The click reports received, each as its request's parameters. */
    public static final List<Map<String, String>> tracked = new CopyOnWriteArrayList<>();

    private static boolean started;

    private StoreServer() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        HttpServer server = StubServers.server();
        server.createContext("/store", exchange -> {
            try {
                String slot = StubServers.params(exchange).get("slot_id");
                JSONObject slots = new JSONObject(new String(
                        Files.readAllBytes(Paths.get("stubs/data/evlara-store.json")), StandardCharsets.UTF_8));
                if (slot == null || !slots.has(slot)) {
                    StubServers.sendJson(exchange, 404, new JSONObject().put("error", "unknown slot " + slot).toString());
                } else {
                    StubServers.sendJson(exchange, 200, new JSONObject().put("ads", slots.getJSONArray(slot)).toString());
                }
            } catch (Exception e) {
                StubServers.sendJson(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
            }
        });
        server.createContext("/track", exchange -> {
            tracked.add(StubServers.params(exchange));
            StubServers.sendJson(exchange, 200, "{}");
        });
        server.createContext("/store-icons/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/store-icons/".length());
            int n = Integer.parseInt(name.replace(".png", ""));
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int color = java.awt.Color.HSBtoRGB(n * 0.13f, 0.6f, 0.85f);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 48; x++) {
                    icon.setRGB(x, y, color);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            StubServers.send(exchange, 200, "image/png", png.toByteArray());
        });
    }
}
