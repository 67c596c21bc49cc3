/*
 * Stand-in server paths of the city bus's information screens (/BusService/<name>/): the news about
 * a line or a stop ("busNews", newest first; TravelRoutes pages all of them), lost goods
 * ("busLostGoods", five a page), the feedback that each device posts ("busFeedback", listed back by
 * its UniqueCode with the answer once one is stored) and the offline map packages ("busOffline": a
 * name and a size; the file's bytes are made here from them).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class BusInfoRoutes {

    static void register(StubServer server) {
        // 站点资讯: the news about the line or the stop
        server.route("/BusService/Query_NewInfoNP/", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject n : news(store, req.get("RouteID"), req.get("StationID"))) {
                list.add(n);
            }
            return list.toString();
        });
        // 失物招领: page Index (from 1), five a page, newest first
        server.route("/BusService/Query_LostGoods/", (req, store) -> {
            List<JsonObject> goods = new ArrayList<>(store.all("busLostGoods"));
            goods.sort((a, b) -> b.get("LostTime").getAsString().compareTo(a.get("LostTime").getAsString()));
            return page(goods, req.get("Index"), 5);
        });
        // 意见反馈: stores the posted feedback of a device; "true" once stored
        server.route("/BusService/FeedBackInfoNP/", (req, store) -> {
            JsonObject o = new JsonObject();
            for (String k : req.params.keySet()) {
                o.addProperty(k, req.get(k));
            }
            o.addProperty("id", "busFeedback" + (store.all("busFeedback").size() + 1));
            o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.addProperty("QueTime", o.get("date").getAsString());
            o.addProperty("AnsContent", "");
            o.addProperty("AnsTime", "");
            store.add("busFeedback", o);
            return "true";
        });
        // 我的反馈: the device's feedback, the latest first
        server.route("/BusService/Query_FeedBackInfoNP/", (req, store) -> {
            List<JsonObject> mine = store.where("busFeedback", "UniqueCode", req.get("UniqueCode"));
            Collections.reverse(mine);
            JsonArray list = new JsonArray();
            for (JsonObject f : mine) {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"Content", "QueTime", "AnsContent", "AnsTime", "pType"}) {
                    o.add(k, f.get(k));
                }
                list.add(o);
            }
            return list.toString();
        });
        // 离线地图包: each package's bytes, its name and then filler up to its size
        for (JsonObject p : server.store.all("busOffline")) {
            String name = p.get("File").getAsString();
            server.route("/" + name, (req, store) -> {
                JsonObject pack = store.first("busOffline", "File", name);
                byte[] bytes = new byte[pack.get("Size").getAsInt()];
                byte[] head = ("offline map package " + name + "\n").getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = i < head.length ? head[i] : (byte) (i % 251);
                }
                req.fileBytes = bytes;
                return "";
            });
        }
    }

    /** The news that name the line or the stop, newest first. */
    private static List<JsonObject> news(StubServer.Store store, String routeId, String stationId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : store.all("busNews")) {
            boolean about = n.has("RouteID") && n.get("RouteID").getAsString().equals(routeId)
                    || n.has("StationID") && n.get("StationID").getAsString().equals(stationId);
            if (about) {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"ID", "Title", "Content", "RealeaseTime"}) {
                    o.add(k, n.get(k));
                }
                list.add(o);
            }
        }
        list.sort((a, b) -> b.get("RealeaseTime").getAsString().compareTo(a.get("RealeaseTime").getAsString()));
        return list;
    }

    private static String page(List<JsonObject> all, String index, int size) {
        int from = (Integer.parseInt(index.isEmpty() ? "1" : index) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            list.add(all.get(i));
        }
        return list.toString();
    }
}
