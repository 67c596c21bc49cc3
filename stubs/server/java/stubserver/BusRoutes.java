/*
 * Stand-in server paths of the city-bus part (/BusService/<name>/), answered from the store: lines
 * ("busRoutes") with their directions ("busSegments", each an ordered list of station ids), stops
 * ("busStations"), the buses on the lines ("busBuses": the index of the stop a bus is at or heading
 * to, and whether it stands there) and news ("busNews"). Real-time answers and the buses' map
 * positions are computed from where the buses are, about three minutes a stop.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class BusRoutes {

    static void register(StubServer server) {
        // 全部线路: {RouteList:[{RouteID, RouteName}]}
        server.route("/BusService/Require_AllRouteData/", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : store.all("busRoutes")) {
                JsonObject o = new JsonObject();
                o.add("RouteID", r.get("RouteID"));
                o.add("RouteName", r.get("RouteName"));
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("RouteList", list);
            return reply.toString();
        });
        // 站点名称查询: stops whose name holds the text
        server.route("/BusService/Query_StaByStationNameOri/", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : store.all("busStations")) {
                if (!req.get("StationName").isEmpty() && s.get("StationName").getAsString().contains(req.get("StationName"))) {
                    list.add(station(s, false));
                }
            }
            return list.toString();
        });
        // 线路站点: the line with its directions and their stops; "[]" for no such line
        server.route("/BusService/Require_RouteStatData/", (req, store) -> {
            JsonObject route = store.first("busRoutes", "RouteID", req.get("RouteID"));
            JsonArray reply = new JsonArray();
            if (route == null) {
                return reply.toString();
            }
            JsonArray segments = new JsonArray();
            for (JsonObject seg : store.where("busSegments", "RouteID", req.get("RouteID"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"SegmentID", "SegmentName", "FirtLastShiftInfo", "RoutePrice"}) {
                    o.add(k, seg.get(k));
                }
                JsonArray stations = new JsonArray();
                for (JsonObject s : stops(store, seg)) {
                    stations.add(station(s, true));
                }
                o.add("StationList", stations);
                segments.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("RouteID", route.get("RouteID"));
            o.add("RouteName", route.get("RouteName"));
            o.add("SegmentList", segments);
            reply.add(o);
            return reply.toString();
        });
        // 线路实时: per stop index of the direction, the buses heading to it and standing at it
        server.route("/BusService/Query_ByRouteID/", (req, store) -> {
            JsonObject seg = store.first("busSegments", "SegmentID", req.get("Segmentid"));
            JsonArray list = new JsonArray();
            if (seg != null) {
                JsonArray ids = seg.getAsJsonArray("Stations");
                for (int i = 0; i < ids.size(); i++) {
                    int arriving = 0, stopped = 0;
                    for (JsonObject bus : store.where("busBuses", "SegmentID", req.get("Segmentid"))) {
                        if (bus.get("Index").getAsInt() == i) {
                            if (bus.get("Stopped").getAsBoolean()) {
                                stopped++;
                            } else {
                                arriving++;
                            }
                        }
                    }
                    if (arriving + stopped > 0) {
                        JsonObject o = new JsonObject();
                        o.addProperty("ExpArriveBusStaNum", arriving);
                        o.add("StationID", ids.get(i));
                        o.addProperty("RStanum", i);
                        o.addProperty("StopBusStaNum", stopped);
                        list.add(o);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("RStaRealTInfoList", list);
            return reply.toString();
        });
        // 站点实时: RouteID -1 lists the lines at the stop; otherwise the line's buses coming to it, nearest first
        server.route("/BusService/Query_ByStationID/", (req, store) -> {
            String stationId = req.get("StationID");
            JsonArray reply = new JsonArray();
            if (req.get("RouteID").equals("-1")) {
                for (JsonObject seg : store.all("busSegments")) {
                    if (indexOf(seg, stationId) >= 0) {
                        JsonObject route = store.first("busRoutes", "RouteID", seg.get("RouteID").getAsString());
                        List<JsonObject> stops = stops(store, seg);
                        JsonObject o = new JsonObject();
                        o.add("RouteID", route.get("RouteID"));
                        o.add("RouteName", route.get("RouteName"));
                        o.add("FirtLastShiftInfo", seg.get("FirtLastShiftInfo"));
                        o.add("StationName", store.first("busStations", "StationID", stationId).get("StationName"));
                        o.addProperty("EndStaInfo", "开往" + stops.get(stops.size() - 1).get("StationName").getAsString());
                        reply.add(o);
                    }
                }
                return reply.toString();
            }
            List<JsonObject> coming = new ArrayList<>();
            for (JsonObject seg : store.where("busSegments", "RouteID", req.get("RouteID"))) {
                int at = indexOf(seg, stationId);
                for (JsonObject bus : store.where("busBuses", "SegmentID", seg.get("SegmentID").getAsString())) {
                    int gap = at - bus.get("Index").getAsInt();
                    if (at >= 0 && gap >= 0) {
                        boolean stopped = bus.get("Stopped").getAsBoolean();
                        JsonObject o = new JsonObject();
                        o.add("ArriveStaName", stops(store, seg).get(bus.get("Index").getAsInt()).get("StationName"));
                        o.add("BusName", bus.get("BusName"));
                        o.addProperty("ForeCastInfo1", gap > 0 ? "还有" + gap + "站" : stopped ? "已到站" : "即将到站");
                        o.addProperty("ForeCastInfo2", "约" + (gap * 3 + (stopped ? 0 : 1)) + "分钟");
                        o.addProperty("gap", gap);
                        coming.add(o);
                    }
                }
            }
            coming.sort((a, b) -> a.get("gap").getAsInt() - b.get("gap").getAsInt());
            JsonArray infos = new JsonArray();
            for (JsonObject o : coming) {
                o.remove("gap");
                infos.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("RealtimeInfoList", infos);
            reply.add(o);
            return reply.toString();
        });
        // 时刻表: the line's departures, up and down; a line with one direction has no down description
        server.route("/BusService/Query_LinemomentNP/", (req, store) -> {
            JsonObject route = store.first("busRoutes", "RouteID", req.get("RouteID"));
            List<JsonObject> segs = store.where("busSegments", "RouteID", req.get("RouteID"));
            JsonObject o = new JsonObject();
            o.add("RouteName", route.get("RouteName"));
            o.add("LineMDescript", route.get("LineMDescript"));
            o.add("SegmomentUpDescript", descript(segs, 0));
            o.add("SegmomentDownDescript", descript(segs, 1));
            o.add("SegupmList", times(segs, 0));
            o.add("SegdownmList", times(segs, 1));
            return o.toString();
        });
        // 线路走向: per direction, one leg "lon,lat;lon,lat" from each stop to the next
        server.route("/BusService/Require_RouteLine/", (req, store) -> {
            JsonArray reply = new JsonArray();
            for (JsonObject seg : store.where("busSegments", "RouteID", req.get("RouteID"))) {
                List<JsonObject> stops = stops(store, seg);
                JsonArray legs = new JsonArray();
                for (int i = 0; i + 1 < stops.size(); i++) {
                    JsonObject leg = new JsonObject();
                    leg.addProperty("LineStr", lonLat(stops.get(i)) + ";" + lonLat(stops.get(i + 1)));
                    legs.add(leg);
                }
                JsonObject o = new JsonObject();
                o.add("SegmentID", seg.get("SegmentID"));
                o.add("StaLl", legs);
                reply.add(o);
            }
            return reply.toString();
        });
        // 车辆位置: the direction's buses, at their stop or halfway to it
        server.route("/BusService/QueryDetail_ByRouteID/", (req, store) -> {
            JsonArray list = new JsonArray();
            JsonObject seg = store.first("busSegments", "SegmentID", req.get("Segmentid"));
            for (JsonObject bus : seg == null ? new ArrayList<JsonObject>() : store.where("busBuses", "SegmentID", req.get("Segmentid"))) {
                List<JsonObject> stops = stops(store, seg);
                int at = bus.get("Index").getAsInt();
                boolean stopped = bus.get("Stopped").getAsBoolean();
                JsonObject next = stops.get(at), last = stops.get(stopped || at == 0 ? at : at - 1);
                JsonObject pos = new JsonObject();
                pos.addProperty("Longitude", (next.get("Longitude").getAsDouble() + last.get("Longitude").getAsDouble()) / 2);
                pos.addProperty("Latitude", (next.get("Latitude").getAsDouble() + last.get("Latitude").getAsDouble()) / 2);
                JsonObject o = new JsonObject();
                o.add("ArriveStaInfo", last.get("StationName"));
                o.addProperty("ArriveTime", stopped ? "已到站" : "约1分钟");
                o.add("BusID", bus.get("BusID"));
                o.add("BusName", bus.get("BusName"));
                o.add("NextStaInfo", next.get("StationName"));
                o.add("BusPostion", pos);
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("BusPosList", list);
            return reply.toString();
        });
        // 最新资讯: the news released by the time stamp, newest first
        server.route("/BusService/Query_ByNewInfoUpdateNP/", (req, store) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : store.all("busNews")) {
                if (n.get("RealeaseTime").getAsString().compareTo(req.get("TimeStamp")) <= 0) {
                    list.add(n);
                }
            }
            list.sort((a, b) -> b.get("RealeaseTime").getAsString().compareTo(a.get("RealeaseTime").getAsString()));
            return GgflRoutes.array(list).toString();
        });
    }

    /** A stop as the parsers read it: its position nested ("StationPostion") on a line, flat in a search. */
    private static JsonObject station(JsonObject s, boolean nested) {
        JsonObject o = new JsonObject();
        o.add("StationID", s.get("StationID"));
        o.add("StationName", s.get("StationName"));
        if (nested) {
            JsonObject pos = new JsonObject();
            pos.add("Longitude", s.get("Longitude"));
            pos.add("Latitude", s.get("Latitude"));
            o.add("StationPostion", pos);
        } else {
            o.add("StationMemo", s.get("StationMemo"));
            o.add("Longitude", s.get("Longitude"));
            o.add("Latitude", s.get("Latitude"));
        }
        return o;
    }

    private static String lonLat(JsonObject stop) {
        return stop.get("Longitude").getAsString() + "," + stop.get("Latitude").getAsString();
    }

    static List<JsonObject> stops(StubServer.Store store, JsonObject seg) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : seg.getAsJsonArray("Stations")) {
            list.add(store.first("busStations", "StationID", id.getAsString()));
        }
        return list;
    }

    private static int indexOf(JsonObject seg, String stationId) {
        JsonArray ids = seg.getAsJsonArray("Stations");
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(stationId)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonElement descript(List<JsonObject> segs, int i) {
        if (i >= segs.size()) {
            return JsonNull.INSTANCE;
        }
        JsonObject seg = segs.get(i);
        return new com.google.gson.JsonPrimitive(seg.get("SegmentName").getAsString() + "  " + seg.get("FirtLastShiftInfo").getAsString());
    }

    private static JsonArray times(List<JsonObject> segs, int i) {
        JsonArray list = new JsonArray();
        if (i < segs.size()) {
            for (JsonElement t : segs.get(i).getAsJsonArray("Times")) {
                JsonObject o = new JsonObject();
                o.add("SendTime", t);
                list.add(o);
            }
        }
        return list;
    }
}
