/*
 * Stand-in: the Evlara ad server's slot answers. GET /slot?app_id=..&slot_id=.. answers the slot's
 * entry of stubs/data/evlara-slots.json ({"platform":..,"adapter":..,"params":{..}}), read on each
 * request so an edit takes effect at once; an unknown slot gets 404 {"error":"unknown slot <id>"}.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class EvlaraServer {

    private static boolean started;

    private EvlaraServer() {
    }

    public static synchronized void start() {
        if (!started) {
            StubServers.server().createContext("/slot", EvlaraServer::slot);
            started = true;
        }
    }

    private static void slot(HttpExchange exchange) throws IOException {
        String slotId = StubServers.params(exchange).get("slot_id");
        try {
            JSONObject slots = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/evlara-slots.json")), "UTF-8"));
            JSONObject slot = slotId == null ? null : slots.optJSONObject(slotId);
            if (slot != null) {
                StubServers.sendJson(exchange, 200, slot.toString());
            } else {
                StubServers.sendJson(exchange, 404, new JSONObject().put("error", "unknown slot " + slotId).toString());
            }
        } catch (JSONException e) {
            StubServers.sendJson(exchange, 500, "{\"error\":\"bad slot data\"}");
        }
    }
}
