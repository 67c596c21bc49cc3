/*
 * Stand-in server paths of the city bus's nearby map (/BusService/Query_Nearby*): the stops
 * ("busStations"), bike-hire points ("busBikes") and card outlets ("busCardOutlets") within a
 * kilometre of the request's point (Longitude, Latitude in degrees), nearest first.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class BusMapRoutes {

    static final double RADIUS_METRES = 1000;

    static void register(StubServer server) {
        nearby(server, "Query_NearbyStatInfo", "busStations", "StationPostion");
        nearby(server, "Query_NearbyHireCycleInfo", "busBikes", "HireCyclePosition");
        nearby(server, "Query_NearbyICInfo", "busCardOutlets", "ICPosition");
    }

    /** Answers the kind's records near the point, each with its position nested under the name the parser reads. */
    private static void nearby(StubServer server, String name, String kind, String position) {
        server.route("/BusService/" + name + "/", (req, store) -> {
            double lon = Double.parseDouble(req.get("Longitude")), lat = Double.parseDouble(req.get("Latitude"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject o : store.all(kind)) {
                if (metres(o, lon, lat) <= RADIUS_METRES) {
                    near.add(o);
                }
            }
            near.sort(Comparator.comparingDouble(o -> metres(o, lon, lat)));
            JsonArray list = new JsonArray();
            for (JsonObject o : near) {
                JsonObject item = o.deepCopy();
                JsonObject pos = new JsonObject();
                pos.add("Longitude", item.remove("Longitude"));
                pos.add("Latitude", item.remove("Latitude"));
                item.add(position, pos);
                list.add(item);
            }
            return list.toString();
        });
    }

    /** Distance on the ground, flat-earth: fine within a city. */
    private static double metres(JsonObject o, double lon, double lat) {
        double dx = (o.get("Longitude").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
        double dy = o.get("Latitude").getAsDouble() - lat;
        return Math.sqrt(dx * dx + dy * dy) * 111320;
    }
}
