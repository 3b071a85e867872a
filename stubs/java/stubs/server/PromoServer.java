/*
 * Stand-in: the cross-promotion ad server. Over HTTPS it answers a game's ad list from
 * stubs/data/promo.json (/api/get, any other game_id: 404), gives each opportunity its ads in turn
 * (/api/getAd, with status 1 for a task ad that device clicked and has not yet taken the prize of)
 * and records clicks and prizes (/api/click, /api/prize); over HTTP it serves the ads' files from
 * stubs/data/promo/ (/promo/).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PromoServer {

    private static boolean started;
    private static final Map<String, Integer> turns = new HashMap<>();
    private static final Set<String> clickedNoPrize = new HashSet<>();

    private PromoServer() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        on(StubServers.secureServer(), "/api/get", PromoServer::get);
        on(StubServers.secureServer(), "/api/getAd", PromoServer::getAd);
        on(StubServers.secureServer(), "/api/click", exchange -> record(exchange, true));
        on(StubServers.secureServer(), "/api/prize", exchange -> record(exchange, false));
        on(StubServers.server(), "/promo/", PromoServer::file);
        started = true;
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static void on(HttpServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(Files.readString(Path.of("stubs/data/promo.json")));
    }

    private static void get(HttpExchange exchange) throws Exception {
        JSONObject data = data();
        if (!data.getString("game_id").equals(StubServers.params(exchange).get("game_id"))) {
            StubServers.sendJson(exchange, 404, "{\"error\":\"unknown game\"}");
            return;
        }
        StubServers.sendJson(exchange, 200, data.getJSONArray("ads").toString());
    }

    private static synchronized void getAd(HttpExchange exchange) throws Exception {
        Map<String, String> params = StubServers.params(exchange);
        JSONObject data = data();
        String opportunity = params.get("opportunity");
        JSONArray ids = data.getJSONObject("opportunities").optJSONArray(String.valueOf(opportunity));
        JSONObject answer = new JSONObject().put("ad_res_id", "").put("status", 0);
        if (ids != null && ids.length() > 0) {
            int turn = turns.merge(opportunity, 1, Integer::sum) - 1;
            String id = ids.getString(turn % ids.length());
            boolean task = false;
            JSONArray ads = data.getJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                task |= ads.getJSONObject(i).getString("ad_res_id").equals(id) && ads.getJSONObject(i).getInt("ad_type") == 3;
            }
            answer.put("ad_res_id", id)
                    .put("status", task && clickedNoPrize.contains(params.get("device_id") + "/" + id) ? 1 : 0);
        }
        StubServers.sendJson(exchange, 200, answer.toString());
    }

    private static synchronized void record(HttpExchange exchange, boolean click) throws Exception {
        Map<String, String> params = StubServers.params(exchange);
        String key = params.get("device_id") + "/" + params.get("ad_res_id");
        if (click) {
            clickedNoPrize.add(key);
        } else {
            clickedNoPrize.remove(key);
        }
        StubServers.sendJson(exchange, 200, "{\"code\":0}");
    }

    private static void file(HttpExchange exchange) throws Exception {
        Path path = Path.of("stubs/data", exchange.getRequestURI().getPath());
        if (!Files.isRegularFile(path)) {
            StubServers.sendJson(exchange, 404, "{\"error\":\"no such file\"}");
            return;
        }
        StubServers.send(exchange, 200, path.toString().endsWith(".mp4") ? "video/mp4" : "image/png",
                Files.readAllBytes(path));
    }
}
