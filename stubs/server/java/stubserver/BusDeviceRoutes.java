/*
 * Stand-in server paths of the city bus's scanner and arrival reminder (/BusService/<name>/): the
 * stop of a scanned stop code (the code is the stop's id), and whether a bus of a line is within the
 * asked number of stops of a stop, computed from the seeded buses ("busBuses").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class BusDeviceRoutes {

    static void register(StubServer server) {
        // 站点编码查询: {StationID, StationName, Longitude, Latitude}; {} for no such stop
        server.route("/BusService/Query_StaByStationCode/", (req, store) -> {
            JsonObject s = store.first("busStations", "StationID", req.get("StationCode"));
            JsonObject o = new JsonObject();
            if (s != null) {
                for (String k : new String[] {"StationID", "StationName", "Longitude", "Latitude"}) {
                    o.add(k, s.get(k));
                }
            }
            return o.toString();
        });
        // 到站提醒: the line's nearest bus (or the bus Busselfid names) at most PreStaNum stops before the
        // stop gives {RouteID, ExpInfo}; none gives RouteID 0
        server.route("/BusService/Require_BusPosition/", (req, store) -> {
            int within = Integer.parseInt(req.get("PreStaNum")), best = Integer.MAX_VALUE;
            JsonObject reply = new JsonObject();
            reply.addProperty("RouteID", 0);
            reply.addProperty("ExpInfo", "");
            JsonObject stop = store.first("busStations", "StationID", req.get("StationID"));
            for (JsonObject seg : store.where("busSegments", "RouteID", req.get("RouteID"))) {
                int at = -1;
                JsonArray ids = seg.getAsJsonArray("Stations");
                for (int i = 0; i < ids.size(); i++) {
                    at = ids.get(i).getAsString().equals(req.get("StationID")) ? i : at;
                }
                for (JsonObject bus : store.where("busBuses", "SegmentID", seg.get("SegmentID").getAsString())) {
                    int gap = at - bus.get("Index").getAsInt();
                    boolean named = req.get("Busselfid").isEmpty() || req.get("Busselfid").equals(bus.get("BusName").getAsString());
                    if (at >= 0 && gap >= 0 && gap <= within && gap < best && named) {
                        best = gap;
                        String name = bus.get("BusName").getAsString(), stopName = stop.get("StationName").getAsString();
                        reply.add("RouteID", seg.get("RouteID"));
                        reply.addProperty("ExpInfo", gap > 0 ? name + "还有" + gap + "站到达" + stopName
                                : name + (bus.get("Stopped").getAsBoolean() ? "已到达" : "即将到达") + stopName);
                    }
                }
            }
            return reply.toString();
        });
    }
}
