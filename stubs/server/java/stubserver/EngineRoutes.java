/*
 * Stand-in server path of the map engine's licence server (ConfigNavi's url, /navi/activate), which
 * cannot be had: it refuses every key, whether asked to activate it (activatKey) or to renew it
 * (isReNew). The reply is what Navi parses: flag false, status "zhuxiao" (the key is not valid),
 * the validity ending now (date) and the time of this check (nowDate, in milliseconds).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class EngineRoutes {

    static void register(StubServer server) {
        server.route("/navi/activate", (req, store) -> {
            Date now = new Date();
            JsonObject reply = new JsonObject();
            reply.addProperty("flag", false);
            reply.addProperty("status", "zhuxiao");
            reply.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            reply.addProperty("nowDate", String.valueOf(now.getTime()));
            return reply.toString();
        });
    }
}
