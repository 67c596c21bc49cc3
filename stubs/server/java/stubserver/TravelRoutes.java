/*
 * Stand-in server paths of the travel guide (/servlet/TravelServlet, by method: its web columns,
 * comments and visitors' articles, and its images under /upload/travel/, each fetch kept) and of the
 * city portal's information pages (/mobile/zsjy.jsp, methods purchase.Lists, purchase.detail, purchase.Weather) and
 * the bus news they show, answered from the store in the shapes the screens parse.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class TravelRoutes {

    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer server) {
        // the travel servlet: a column's items by id, paged; a comment; an article; the articles, paged
        server.route("/servlet/TravelServlet#Lists", (req, store) -> {
            JsonObject reply = new JsonObject();
            for (String column : req.get("webColumnIds").split(",")) {
                if (store.first("travelColumns", "id", column) == null) {
                    continue;
                }
                JsonArray items = new JsonArray();
                for (JsonObject o : page(store.where("travelItems", "column", column), req)) {
                    JsonObject item = o.deepCopy();
                    item.remove("column");
                    item.addProperty("date", millis(o));
                    items.add(item);
                }
                reply.addProperty(column, items.toString());
            }
            return reply.toString();
        });
        server.route("/servlet/TravelServlet#Comment", (req, store) -> {
            store.add("travelComments", record(req, store, "travelComments", "tc"));
            return "success";
        });
        server.route("/servlet/TravelServlet#ReportInfo", (req, store) -> {
            if (req.get("title").isEmpty() || req.get("content").isEmpty()) {
                return "error";
            }
            store.add("travelReports", record(req, store, "travelReports", "tr"));
            return "success";
        });
        server.route("/servlet/TravelServlet#ReportLists", (req, store) -> {
            JsonArray reports = new JsonArray();
            for (JsonObject o : page(GgflRoutes.newestFirst(store.all("travelReports")), req)) {
                JsonObject r = new JsonObject();
                r.add("title", o.get("title"));
                r.add("content", o.get("content"));
                r.addProperty("date", String.valueOf(millis(o)));
                r.add("deptFrom", o.get("deptFrom"));
                reports.add(r);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Msg_Reports", reports.toString());
            return reply.toString();
        });
        File images = new File(StubServer.seedFile().getParentFile(), "upload/travel");
        for (File f : images.listFiles()) {
            server.route("/upload/travel/" + f.getName(), (req, store) -> {
                store.add("travelImageRequests", new Gson().toJsonTree(req.params).getAsJsonObject()).addProperty("path", req.path);
                req.fileBytes = Files.readAllBytes(f.toPath());
                return "";
            });
        }

        // the city portal: information lists by category, paged by 10; one item; the latest weather (GBK)
        server.route("/mobile/zsjy.jsp#purchase.Lists", (req, store) -> {
            List<JsonObject> items = GgflRoutes.newestFirst(store.where("cityInfo", "flag", req.get("flag")));
            int no = req.get("pageNo").isEmpty() ? 0 : Integer.parseInt(req.get("pageNo"));
            JsonArray list = new JsonArray();
            for (JsonObject o : items.subList(Math.min(no * 10, items.size()), Math.min(no * 10 + 10, items.size()))) {
                JsonObject row = new JsonObject();
                row.add("id", o.get("id"));
                row.add("title", o.get("title"));
                row.addProperty("publishDate", GgflRoutes.date(o).substring(0, 10));
                list.add(row);
            }
            return list.toString();
        });
        server.route("/mobile/zsjy.jsp#purchase.detail", (req, store) -> {
            JsonObject o = store.first("cityInfo", "id", req.get("id"));
            if (o == null) {
                return "error";
            }
            JsonObject detail = o.deepCopy();
            detail.add("cateName", o.get("flag"));
            detail.addProperty("publishDate", GgflRoutes.date(o));
            return detail.toString();
        });
        server.route("/mobile/zsjy.jsp#purchase.Weather", (req, store) -> {
            req.charset = "GBK";
            return GgflRoutes.newestFirst(store.all("weather")).get(0).toString();
        });
        registerBusNews(server);
    }

    /** Bus news for the city screen (/BusService/Query_ByNewInfoPartNP/), newest first, 10 a page by Index (from 1). */
    static void registerBusNews(StubServer server) {
        server.route("/Query_ByNewInfoPartNP/", (req, store) -> {
            List<JsonObject> news = new ArrayList<>(store.all("busNews"));
            news.sort((a, b) -> b.get("RealeaseTime").getAsString().compareTo(a.get("RealeaseTime").getAsString()));
            int from = Math.min((Integer.parseInt(req.get("Index")) - 1) * 10, news.size());
            return GgflRoutes.array(news.subList(from, Math.min(from + 10, news.size()))).toString();
        });
    }

    /** A page of a list by the request's pageNo (from 0) and pageCount. */
    private static List<JsonObject> page(List<JsonObject> list, StubServer.Request req) {
        return StubServer.page(list, req, "pageCount", 10);
    }

    /** The posted params as they come, with an id, the session user's id and the date. */
    private static JsonObject record(StubServer.Request req, StubServer.Store store, String kind, String prefix) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            o.addProperty(p.getKey(), p.getValue());
        }
        o.addProperty("id", prefix + (store.all(kind).size() + 1));
        JsonObject user = store.user(req);
        o.addProperty("userId", user == null ? "" : user.get("userId").getAsString());
        o.addProperty("date", DATE.format(new Date()));
        return o;
    }

    private static long millis(JsonObject o) throws Exception {
        return DATE.parse(o.get("date").getAsString()).getTime();
    }
}
