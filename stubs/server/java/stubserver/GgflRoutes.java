/*
 * Stand-in server paths of the legal-services part (/mobile/ggflfw/...), answered from the store in the
 * envelope {success, result, errorType, msg} that the app parses; the pages of one record that the web
 * screens open, as plain HTML.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class GgflRoutes {

    static void register(StubServer server) {
        // 登录 / 退出: type "1" citizens, "0" staff, "quit" ends the session
        server.route("/ggflfw/login/login.jsp", (req, store) -> {
            if (req.get("type").equals("quit")) {
                store.sessions.remove(req.session);
                return ok("");
            }
            JsonObject user = store.first("users", "userLoginId", req.get("username"));
            if (user == null || !user.get("passWord").getAsString().equals(req.get("password"))) {
                return fail(1, "用户名或密码错误");
            }
            if (!req.get("type").isEmpty() && !user.get("type").getAsString().equals(req.get("type"))) {
                return fail(1, "用户类型不符");
            }
            store.login(req, user);
            JsonObject reply = user.deepCopy();
            reply.remove("passWord");
            return ok(reply);
        });
        // 注册: a citizen account
        server.route("/ggflfw/login/register.jsp", (req, store) -> {
            if (req.get("userName").isEmpty() || store.first("users", "userLoginId", req.get("userName")) != null) {
                return fail(1, "用户名已存在");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u" + (store.all("users").size() + 1));
            user.addProperty("personId", user.get("userId").getAsString());
            user.addProperty("userLoginId", req.get("userName"));
            user.addProperty("userName", req.get("userName"));
            user.addProperty("passWord", req.get("passWord"));
            user.addProperty("personName", req.get("personName"));
            user.addProperty("tjsTrueName", req.get("personName"));
            user.addProperty("sex", req.get("sex"));
            user.addProperty("idcardNo", req.get("idcardNo"));
            user.addProperty("mobile", req.get("mobile"));
            user.addProperty("type", "1");
            user.addProperty("flag", "1");
            store.add("users", user);
            return ok("");
        });
        // 忘记密码: name, mobile and ID number must match; the password becomes the ID's last six characters
        server.route("/ggflfw/mmcz/mmcz.jsp", (req, store) -> {
            JsonObject o = new JsonObject();
            for (JsonObject user : store.where("users", "idcardNo", req.get("idcardNo"))) {
                if (user.get("personName").getAsString().equals(req.get("personName"))
                        && user.get("mobile").getAsString().equals(req.get("mobile"))) {
                    String id = req.get("idcardNo");
                    user.addProperty("passWord", id.substring(Math.max(0, id.length() - 6)));
                    o.addProperty("success", true);
                    o.addProperty("msg", "密码已重置为身份证号后六位");
                    return o.toString();
                }
            }
            o.addProperty("success", false);
            o.addProperty("msg", "姓名、手机号与身份证号不匹配");
            return o.toString();
        });
        // 最新咨询: consultations of a status, newest first, as the public sees them
        server.route("/ggflfw/zx/zxlist.jsp", (req, store) -> {
            List<JsonObject> list = newestFirst(req.get("status").isEmpty() ? store.all("zx") : store.where("zx", "status", req.get("status")));
            List<JsonObject> rows = new ArrayList<>();
            StubServer.page(list, req, 10).forEach(zx -> rows.add(publicRow(zx, store)));
            return ok(array(rows));
        });
        // 已回复的咨询数
        server.route("/ggflfw/zx/zxhfnum.jsp", (req, store) -> {
            int count = 0;
            for (JsonObject zx : store.all("zx")) {
                count += zx.get("hfnum").getAsInt() > 0 ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", String.valueOf(count));
            return ok(o);
        });
        // 文章列表 (经典问答 type 12, 收费标准, 指南, 资讯 ...) by type
        server.route("/ggflfw/weixin/getList.jsp", (req, store) ->
                ok(array(StubServer.page(newestFirst(store.where("articles", "type", req.get("type"))), req, 10))));
        // 文章 and 经典问答 pages by id, and a consultation with its replies (kind zxhf), as plain HTML
        StubServer.Route article = (req, store) -> htmlPage(store.first("articles", "id", req.get("id")), "title", "date", "content", new ArrayList<>());
        server.route("/ggflfw/weixin/getView.jsp", article);
        server.route("/ggflfw/weixin/getViewJdwd.jsp", article);
        server.route("/ggflfw/qa_xx.html", (req, store) -> htmlPage(store.first("zx", "zxId", req.get("zxId")),
                "zixunTitle", "zixunDate", "zixunContent", store.where("zxhf", "zxId", req.get("zxId"))));
        // 咨询类型
        server.route("/ggflfw/wyzx/wyzxalltype.jsp", (req, store) -> ok(array(store.all("zxtypes"))));
        server.route("/ggflfw/wyzx/wyzxlvtype.jsp", (req, store) -> ok(array(store.all("lvtypes"))));
        // 公证预约 ticker
        server.route("/ggflfw/wygz/getWdgzlist.jsp", (req, store) -> ok(array(StubServer.page(newestFirst(store.all("wygz")), req, 10))));
        // 推荐律师: type 5 are grass-roots legal workers; keywords match the name
        server.route("/ggflfw/lsls/indexlvthree.jsp", (req, store) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ls : store.all("lawyers")) {
                boolean jc = ls.get("type").getAsString().equals("5");
                if (jc == req.get("type").equals("5") && ls.get("userName").getAsString().contains(req.get("keywords"))) {
                    list.add(ls);
                }
            }
            return ok(array(StubServer.page(list, req, 10)));
        });
        // 我要咨询 (by category), and free / fast / one-to-one consultations
        server.route("/ggflfw/wyzx/wyzxadd.jsp", (req, store) -> {
            addConsultation(req, store, "普通咨询");
            return ok("");
        });
        server.route("/ggflfw/wyzx/ydyzxadd.jsp", (req, store) -> {
            JsonObject zx = addConsultation(req, store, req.get("type"));
            zx.addProperty("xs", req.get("xs"));
            zx.addProperty("userId", req.get("userId"));
            zx.addProperty("rjtypeId", req.get("rjtypeId"));
            zx.addProperty("voice", req.files.containsKey("file0") ? req.files.get("file0").length : 0);
            JsonObject order = new JsonObject();
            order.addProperty("zxbh", zx.get("zxId").getAsString());
            order.addProperty("outTradeNo", "ZX" + zx.get("zxId").getAsString());
            return ok(order);
        });
        GgflLawyerRoutes.register(server);
        GgflFileRoutes.register(server);
        GgflApplyRoutes.register(server);
        GgflServiceRoutes.register(server);
        GgflStaffRoutes.register(server);
        GgflPageRoutes.register(server);
    }

    private static JsonObject addConsultation(StubServer.Request req, StubServer.Store store, String type) {
        JsonObject zx = new JsonObject();
        zx.addProperty("zxId", "zx" + (store.all("zx").size() + 1));
        zx.addProperty("zxtypeId", req.get("zxtypeId"));
        zx.addProperty("zixunTitle", req.get("zixunTitle"));
        zx.addProperty("zixunContent", req.get("zixunContent"));
        zx.addProperty("zixunpersonName", req.get("zixunpersonName"));
        zx.addProperty("zixunDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        zx.addProperty("type", type);
        zx.addProperty("status", "0");
        zx.addProperty("llnum", "0");
        zx.addProperty("hfnum", "0");
        JsonObject user = store.user(req);
        zx.addProperty("personId", user == null ? "" : user.get("userId").getAsString());
        zx.addProperty("mobileNo", user == null ? "" : user.get("mobile").getAsString());
        return store.add("zx", zx);
    }

    /** A consultation as the public lists show it: its type by name, the asker's mobile number in part. */
    static JsonObject publicRow(JsonObject zx, StubServer.Store store) {
        JsonObject row = zx.deepCopy();
        JsonObject type = store.first("zxtypes", "zxtypeId", zx.get("zxtypeId").getAsString());
        if (type != null) {
            row.addProperty("zxtypeId", type.get("typeName").getAsString());
        }
        String mobile = zx.get("mobileNo").getAsString();
        if (mobile.length() > 7) {
            row.addProperty("mobileNo", mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
        }
        return row;
    }

    /** The record as a plain HTML page: its title, date and text, then each reply's name, date and text; all escaped. */
    static String htmlPage(JsonObject o, String title, String date, String text, List<JsonObject> replies) {
        if (o == null) {
            return "<html><body><p>记录不存在</p></body></html>";
        }
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(escape(o, title))
                .append("</title></head><body><h1>").append(escape(o, title)).append("</h1><p>").append(escape(o, date))
                .append("</p><p>").append(escape(o, text)).append("</p>");
        for (JsonObject hf : replies) {
            sb.append("<h2>").append(escape(hf, "userName")).append(" ").append(escape(hf, "hfDate")).append("</h2><p>")
                    .append(escape(hf, "huifuContent")).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    static String escape(JsonObject o, String field) {
        String v = o.has(field) ? o.get(field).getAsString() : "";
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Sorted by zixunDate or date, newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort((a, b) -> date(b).compareTo(date(a)));
        return out;
    }

    static String date(JsonObject o) {
        return o.has("zixunDate") ? o.get("zixunDate").getAsString() : o.has("date") ? o.get("date").getAsString() : "";
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
