/*
 * Stand-in server path of the city bus's transfer planner (/bus/getBusBigCity.jsp): plans from the
 * point "orig" to the point "dest" (both "lon,lat"), computed from the seeded lines ("busSegments")
 * and stops ("busStations"). A plan walks to a stop within WALK metres, rides one line, or two lines
 * of different routes changing at a shared stop, and walks on to the end; rides that pass a stop as
 * near the start as where they begin, or as near the end as where they stop, are left out. A plan
 * takes about three minutes a stop, a minute each 80 m walked and five minutes a change. Sorts:
 * "subway" quickest, "nonstop" fewest changes, "shortWalk" least walking (then quickest); the best
 * plan of each line sequence, five at most. The reply is the planner's XML; with no plan, one item
 * without lines.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class BusGuideRoutes {

    private static final double WALK = 1500;

    /** One plan: its rides (a line's direction and the stops ridden) and the walks around them. */
    private static class Plan {
        final List<JsonObject> segs = new ArrayList<>();
        final List<List<JsonObject>> rides = new ArrayList<>();
        int stops;
        double walkFrom, walkTo, ride;

        double walk() {
            return walkFrom + walkTo;
        }

        double minutes() {
            return stops * 3 + walk() / 80 + (rides.size() - 1) * 5;
        }
    }

    static void register(StubServer server) {
        server.route("/bus/getBusBigCity.jsp", (req, store) -> {
            double[] from = point(req.get("orig")), to = point(req.get("dest"));
            List<Plan> plans = new ArrayList<>();
            for (JsonObject seg : store.all("busSegments")) {
                List<JsonObject> stops = BusRoutes.stops(store, seg);
                for (int i = 0; i < stops.size(); i++) {
                    if (metres(from, at(stops.get(i))) > WALK) {
                        continue;
                    }
                    for (int j = i + 1; j < stops.size(); j++) {
                        List<JsonObject> first = stops.subList(i, j + 1);
                        if (metres(at(stops.get(j)), to) <= WALK) {
                            plans.add(plan(from, to, seg, first, null, null));
                        }
                        for (JsonObject seg2 : store.all("busSegments")) {
                            if (seg2.get("RouteID").equals(seg.get("RouteID"))) {
                                continue;
                            }
                            List<JsonObject> stops2 = BusRoutes.stops(store, seg2);
                            int m = stops2.indexOf(stops.get(j));
                            for (int n = m + 1; m >= 0 && n < stops2.size(); n++) {
                                if (metres(at(stops2.get(n)), to) <= WALK) {
                                    plans.add(plan(from, to, seg, first, seg2, stops2.subList(m, n + 1)));
                                }
                            }
                        }
                    }
                }
            }
            plans.removeIf(p -> passesAnEnd(p, from, to));
            Comparator<Plan> quick = Comparator.comparingDouble(Plan::minutes);
            Comparator<Plan> order = req.get("sort").equals("nonstop")
                    ? Comparator.<Plan>comparingInt(p -> p.rides.size()).thenComparing(quick)
                    : req.get("sort").equals("shortWalk") ? Comparator.comparingDouble(Plan::walk).thenComparing(quick) : quick;
            plans.sort(order);
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n");
            Set<String> seen = new HashSet<>();
            for (Plan p : plans) {
                StringBuilder key = new StringBuilder();
                p.segs.forEach(s -> key.append(s.get("SegmentID").getAsString()).append(' '));
                if (seen.size() < 5 && seen.add(key.toString())) {
                    item(store, xml, p, from, to);
                }
            }
            if (seen.isEmpty()) {
                xml.append("<item>\n<distance>").append(km(metres(from, to))).append("</distance>\n<walkroutes>");
                walk(xml, metres(from, to), from, to);
                xml.append("</walkroutes>\n</item>\n");
            }
            return xml.append("</result>\n").toString();
        });
    }

    private static Plan plan(double[] from, double[] to, JsonObject seg, List<JsonObject> first, JsonObject seg2, List<JsonObject> second) {
        Plan p = new Plan();
        p.segs.add(seg);
        p.rides.add(first);
        if (seg2 != null) {
            p.segs.add(seg2);
            p.rides.add(second);
        }
        for (List<JsonObject> ride : p.rides) {
            p.stops += ride.size() - 1;
            for (int i = 0; i + 1 < ride.size(); i++) {
                p.ride += metres(at(ride.get(i)), at(ride.get(i + 1)));
            }
        }
        p.walkFrom = metres(from, at(first.get(0)));
        List<JsonObject> last = p.rides.get(p.rides.size() - 1);
        p.walkTo = metres(at(last.get(last.size() - 1)), to);
        return p;
    }

    /** Whether the rides pass a stop as near the start as where they begin, or as near the end as where they stop. */
    private static boolean passesAnEnd(Plan p, double[] from, double[] to) {
        List<JsonObject> stops = new ArrayList<>();
        p.rides.forEach(stops::addAll);
        for (int i = 1; i + 1 < stops.size(); i++) {
            if (metres(from, at(stops.get(i))) <= p.walkFrom || metres(at(stops.get(i)), to) <= p.walkTo) {
                return true;
            }
        }
        return false;
    }

    /** One plan as the planner writes it: walks, ride points, lines, their stops, the centre. */
    private static void item(StubServer.Store store, StringBuilder xml, Plan p, double[] from, double[] to) {
        xml.append("<item>\n<distance>").append(km(p.walk() + p.ride)).append("</distance>\n<walkroutes>");
        List<JsonObject> first = p.rides.get(0), last = p.rides.get(p.rides.size() - 1);
        walk(xml, p.walkFrom, from, at(first.get(0)));
        if (p.rides.size() > 1) {
            walk(xml, 0, at(first.get(first.size() - 1)), at(first.get(first.size() - 1)));
        }
        walk(xml, p.walkTo, at(last.get(last.size() - 1)), to);
        xml.append("</walkroutes>\n<routelatlons>");
        for (List<JsonObject> ride : p.rides) {
            List<String> pts = new ArrayList<>();
            ride.forEach(s -> pts.add(lonLat(at(s))));
            xml.append("<vehicle>").append(String.join(";", pts)).append("</vehicle>");
        }
        xml.append("</routelatlons>\n<line>");
        List<String> lines = new ArrayList<>(), groups = new ArrayList<>();
        for (int i = 0; i < p.rides.size(); i++) {
            String[] ends = p.segs.get(i).get("SegmentName").getAsString().split("→");
            lines.add(name(store, p.segs.get(i)) + "(" + ends[0] + "-" + ends[ends.length - 1] + ")");
            List<String> stops = new ArrayList<>();
            p.rides.get(i).forEach(s -> stops.add(s.get("StationName").getAsString() + ";" + lonLat(at(s)) + ";" + s.get("StationID").getAsString()));
            groups.add("[\"" + String.join("\",\"", stops) + "\"]");
        }
        xml.append(String.join(":", lines)).append("</line>\n");
        for (int i = 0; i < p.rides.size(); i++) {
            xml.append("<linedetail id=\"").append(i).append("\" lineid=\"").append(p.segs.get(i).get("RouteID").getAsString())
                    .append("\" shortname=\"").append(name(store, p.segs.get(i))).append("\"/>\n");
        }
        xml.append("<station>").append(String.join(":", groups)).append("</station>\n<routecenter>")
                .append(lonLat(new double[] {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2})).append("</routecenter>\n</item>\n");
    }

    private static void walk(StringBuilder xml, double metres, double[] a, double[] b) {
        xml.append("<walk distance=\"").append(Math.round(metres)).append("\">").append(lonLat(a)).append(';').append(lonLat(b)).append("</walk>");
    }

    private static String name(StubServer.Store store, JsonObject seg) {
        return store.first("busRoutes", "RouteID", seg.get("RouteID").getAsString()).get("RouteName").getAsString();
    }

    private static double[] point(String lonLat) {
        String[] p = lonLat.split(",");
        return new double[] {Double.parseDouble(p[0]), Double.parseDouble(p[1])};
    }

    private static double[] at(JsonObject stop) {
        return new double[] {stop.get("Longitude").getAsDouble(), stop.get("Latitude").getAsDouble()};
    }

    private static String lonLat(double[] p) {
        return String.format(Locale.ROOT, "%.6f,%.6f", p[0], p[1]);
    }

    /** Metres between two points, on a flat map around them (fine within a city). */
    private static double metres(double[] a, double[] b) {
        double dx = (b[0] - a[0]) * 111320 * Math.cos(Math.toRadians((a[1] + b[1]) / 2));
        double dy = (b[1] - a[1]) * 110540;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static String km(double metres) {
        return String.format(Locale.ROOT, "%.1f", metres / 1000);
    }
}
