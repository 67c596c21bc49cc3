/*
 * Stand-in server paths of the legal-services part for complaints, suggestions, surveys and the legal
 * map (/mobile/ggflfw/...), answered from the store in the envelope {success, result, errorType, msg}; a
 * survey's page with its answer form as plain HTML.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.GgflRoutes.array;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class GgflServiceRoutes {

    static void register(StubServer server) {
        // 我要投诉: bt, nr, lx and the photos file0.., kept with their sizes; staff reply later (待回复)
        server.route("/ggflfw/wyts/wytsadd.jsp", (req, store) -> {
            JsonObject ts = posted(req, store, "wyts", "tssj");
            if (ts == null) {
                return fail(1, "标题和内容不能为空");
            }
            JsonObject files = new JsonObject();
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                files.addProperty(f.getKey(), f.getValue().length);
            }
            ts.add("files", files);
            return ok("");
        });
        // 建言献策: bt, nr
        server.route("/ggflfw/jyxc/save.jsp", (req, store) ->
                posted(req, store, "jyxc", "tjsj") == null ? fail(1, "标题和内容不能为空") : ok(""));
        // 问卷调查: "now" are surveys still open (jzsj today or later), "old" the closed ones
        server.route("/ggflfw/dcwj/getlist.jsp", (req, store) -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : store.all("surveys")) {
                if ((s.get("jzsj").getAsString().compareTo(today) >= 0) == !req.get("type").equals("old")) {
                    list.add(s);
                }
            }
            list.sort((a, b) -> b.get("fbsj").getAsString().compareTo(a.get("fbsj").getAsString()));
            return ok(array(StubServer.page(list, req, 10)));
        });
        // 问卷调查 page: the survey with the user's answers (kind dcwjhd, under the survey and the user), and an answer form
        server.route("/ggflfw/usercenter/wjdc.html", (req, store) -> {
            JsonObject s = store.first("surveys", "id", req.get("id"));
            JsonObject user = store.first("users", "userId", req.get("userId"));
            boolean open = s != null && user != null;
            String note = "";
            if (open && req.params.containsKey("huifuContent")) {
                note = "回答不能为空";
                if (!req.get("huifuContent").trim().isEmpty()) {
                    store.add("dcwjhd", GgflStaffRoutes.reply(user, "surveyId", req.get("id"), req));
                    note = "提交成功";
                }
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : store.where("dcwjhd", "surveyId", req.get("id"))) {
                if (a.get("userId").getAsString().equals(req.get("userId"))) {
                    mine.add(a);
                }
            }
            return GgflStaffRoutes.withForm(GgflRoutes.htmlPage(s, "title", "fbsj", "desc", mine), open, note, GgflStaffRoutes.REPLY);
        });
        // 法务地图: the categories, and the service points of a category (deptId) whose name or address holds the keywords
        server.route("/ggflfw/fwdt/getDeptIds.jsp", (req, store) -> ok(array(store.all("depts"))));
        server.route("/ggflfw/fwdt/list.jsp", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : store.all("fwdt")) {
                if ((req.get("deptId").isEmpty() || p.get("deptId").getAsString().equals(req.get("deptId")))
                        && (p.get("mc").getAsString() + p.get("dz").getAsString()).contains(req.get("keywords"))) {
                    list.add(p);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return ok(o);
        });
    }

    /** Stores the posted params as a record of the kind, or answers null when the title or content is empty. */
    private static JsonObject posted(StubServer.Request req, StubServer.Store store, String kind, String dateField) {
        if (req.get("bt").trim().isEmpty() || req.get("nr").trim().isEmpty()) {
            return null;
        }
        JsonObject o = new JsonObject();
        req.params.forEach(o::addProperty);
        JsonObject user = store.user(req);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o.addProperty("id", kind + (store.all(kind).size() + 1));
        o.addProperty("userId", user == null ? "" : user.get("userId").getAsString());
        o.addProperty("date", date);
        o.addProperty(dateField, date);
        o.addProperty("status", "待回复");
        return store.add(kind, o);
    }
}
