/*
 * Stand-in server paths of the legal-services lawyer jobs: lawyers, law firms, reviews, entrusting a case
 * ("ajwt") and private-lawyer purchases ("srls"), answered from the store in the legal-services envelope.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.GgflRoutes.array;
import static stubserver.GgflRoutes.newestFirst;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

class GgflLawyerRoutes {

    static void register(StubServer server) {
        // 委托律师 list: lawyers and grass-roots legal workers (type 5)
        server.route("/ggflfw/lsls/lawyerLJlist.jsp", (req, store) -> ok(array(page(store.all("lawyers"), req, 10))));
        // 找律师: type 6 lawyers, 7 grass-roots workers (type 5 in the records); keyword, area (fw), sort by 好评 or 年限
        server.route("/ggflfw/lsls/lawyerlist.jsp", (req, store) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ls : store.all("lawyers")) {
                boolean jc = ls.get("type").getAsString().equals("5");
                if (jc == req.get("type").equals("7") && ls.get("userName").getAsString().contains(req.get("keywords"))
                        && (req.get("fw").isEmpty() || ls.get("scarea").getAsString().equals(req.get("fw")))) {
                    list.add(ls);
                }
            }
            if (req.get("hp").equals("1")) {
                list.sort(Comparator.comparingDouble((JsonObject ls) -> number(ls, "hp")).reversed());
            } else if (req.get("nx").equals("1")) {
                list.sort(Comparator.comparingDouble((JsonObject ls) -> number(ls, "nx")).reversed());
            }
            return ok(array(page(list, req, 10)));
        });
        server.route("/ggflfw/lsls/firmlist.jsp", (req, store) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject firm : store.all("firms")) {
                if (firm.get("deptName").getAsString().contains(req.get("keywords"))) {
                    list.add(firm);
                }
            }
            return ok(array(page(list, req, 10)));
        });
        server.route("/ggflfw/lsls/firmview.jsp", (req, store) -> {
            JsonObject firm = store.first("firms", "deptId", req.get("deptId"));
            return firm == null ? fail(1, "律所不存在") : ok(firm);
        });
        server.route("/ggflfw/lsls/lslslist.jsp", (req, store) ->
                ok(array(page(store.where("lawyers", "deptId", req.get("deptId")), req, 10))));
        // 律师评价, newest first
        server.route("/ggflfw/user/pjlist.jsp", (req, store) ->
                ok(array(page(newestFirst(store.where("reviews", "userId", req.get("userId"))), req, 10))));
        // 委托律师: userId is the lawyer entrusted, as posted; personId the citizen
        server.route("/ggflfw/ajwt/ajwtadd.jsp", (req, store) -> {
            if (store.first("lawyers", "userId", req.get("userId")) == null) {
                return fail(1, "请选择律师");
            }
            JsonObject wt = posted(req, store, "ajwt");
            wt.addProperty("wtId", wt.get("id").getAsString());
            wt.addProperty("status", "待处理");
            return ok("");
        });
        // 私人律师: service types, buying one of a lawyer (userId), and the lawyers the citizen bought
        server.route("/ggflfw/user/lstypelist.jsp", (req, store) -> ok(array(store.all("srlstypes"))));
        server.route("/ggflfw/user/srlsAdd.jsp", (req, store) -> {
            if (store.first("srlstypes", "typeId", req.get("typeId")) == null) {
                return fail(1, "请选择服务类型");
            }
            if (store.first("lawyers", "userId", req.get("userId")) == null) {
                return fail(1, "律师不存在");
            }
            posted(req, store, "srls").addProperty("status", "已购买");
            return ok("");
        });
        server.route("/ggflfw/user/wdsrls.jsp", (req, store) -> {
            JsonObject user = store.user(req);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject bought : store.where("srls", "personId", user == null ? "" : user.get("userId").getAsString())) {
                JsonObject ls = store.first("lawyers", "userId", bought.get("userId").getAsString());
                if (!list.contains(ls)) {
                    list.add(ls);
                }
            }
            return ok(array(list));
        });
    }

    /** A stored record: the posted params as they come, its id, the session user as personId, and the date. */
    private static JsonObject posted(StubServer.Request req, StubServer.Store store, String kind) {
        JsonObject o = new JsonObject();
        req.params.forEach(o::addProperty);
        o.addProperty("id", kind + (store.all(kind).size() + 1));
        JsonObject user = store.user(req);
        o.addProperty("personId", user == null ? "" : user.get("userId").getAsString());
        o.addProperty("mobile", user == null ? "" : user.get("mobile").getAsString());
        o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return store.add(kind, o);
    }

    private static double number(JsonObject o, String field) {
        return Double.parseDouble(o.get(field).getAsString().replace("%", ""));
    }
}
