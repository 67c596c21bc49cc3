/*
 * Stand-in server paths of the legal-services applications: mediation (wytj/...), legal aid (wyyz/...),
 * notary bookings (wygz/...), appraisal bookings (wyjd/...) and the type lists they pick from (dataType.jsp).
 * Records: "wytj" applications (State 待审核 → 未登记 or 审核未通过 → 已登记), "wyyz" applications, "wygz" and
 * "wyjd" bookings (status "0" until handled, isAnswer "否"), "tjy" mediators, "tjyh" mediation-site accounts.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.GgflRoutes.array;
import static stubserver.GgflRoutes.newestFirst;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

class GgflApplyRoutes {

    /** Bookings one half-day slot takes. */
    static final int SLOT_SIZE = 3;
    private static final List<String> IN_REVIEW = Arrays.asList("待审核", "审核未通过");
    private static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    static void register(StubServer server) {
        // 调解员
        server.route("/ggflfw/wytj/selectTjy.jsp", (req, store) -> ok(array(store.all("tjy"))));
        // 申请调解: pending until the mediation centre reviews it
        server.route("/ggflfw/wytj/tjManager.jsp", (req, store) -> {
            JsonObject tj = record(req, store, "wytj");
            if (tj == null) {
                return fail(1, "请先登录");
            }
            tj.addProperty("Guid", tj.get("id").getAsString());
            tj.addProperty("State", "待审核");
            tj.addProperty("UpdateTime", tj.get("date").getAsString());
            tj.addProperty("Reply", "");
            return ok("");
        });
        // 调解网账号: for the logged-in citizen (then under review), or with a Guid for that application's applicant
        server.route("/ggflfw/wytj/register.jsp", (req, store) -> {
            if (store.first("tjyh", "userName", req.get("userName")) != null) {
                return fail(1, "用户名已存在");
            }
            JsonObject account = new JsonObject();
            req.params.forEach(account::addProperty);
            account.addProperty("trueName", req.get("personName"));
            account.addProperty("flag", "0");
            store.add("tjyh", account);
            JsonObject user = store.user(req);
            if (req.get("Guid").isEmpty() && user != null) {
                user.addProperty("tjsStatus", "0");
            }
            return ok("");
        });
        // the applicant's account on the mediation site, {} when there is none
        server.route("/ggflfw/wytj/checkAccount.jsp", (req, store) -> {
            JsonObject tj = store.first("wytj", "Guid", req.get("Guid"));
            JsonObject account = store.first("tjyh", "Guid", req.get("Guid"));
            if (account == null && tj != null) {
                account = store.first("tjyh", "trueName", tj.get("Apper").getAsString());
            }
            JsonObject o = new JsonObject();
            if (account != null) {
                o.addProperty("trueName", account.get("trueName").getAsString());
                o.addProperty("flag", account.get("flag").getAsString());
            }
            return ok(o);
        });
        // 审核: "ab" accepts (to be registered), "a0" refuses
        server.route("/ggflfw/wytj/shStatus.jsp", (req, store) -> {
            JsonObject tj = store.first("wytj", "Guid", req.get("Guid"));
            if (tj == null || !tj.get("State").getAsString().equals("待审核")
                    || !(req.get("State").equals("ab") || req.get("State").equals("a0"))) {
                return fail(1, "该申请无法审核");
            }
            tj.addProperty("State", req.get("State").equals("ab") ? "未登记" : "审核未通过");
            tj.addProperty("Reply", req.get("Reply"));
            tj.addProperty("UpdateTime", now());
            return ok("");
        });
        // 人民调解受理登记: the registration page of an accepted application; its form registers it
        server.route("/ggflfw/wytj/rmtjsldj.jsp", (req, store) -> {
            JsonObject tj = store.first("wytj", "Guid", req.get("Guid"));
            if (tj == null) {
                return "<html><body>申请不存在</body></html>";
            }
            if (!req.get("dj").isEmpty() && tj.get("State").getAsString().equals("未登记")) {
                tj.addProperty("State", "已登记");
                tj.addProperty("UpdateTime", now());
            }
            return "<html><body><h3>人民调解受理登记</h3><p>" + tj.get("Title").getAsString() + "</p><p>申请人："
                    + tj.get("Name1").getAsString() + "　被申请人：" + tj.get("Name2").getAsString() + "</p><p>状态："
                    + tj.get("State").getAsString() + "</p><form method=\"post\"><input type=\"hidden\" name=\"Guid\" value=\""
                    + req.get("Guid") + "\"><input type=\"submit\" name=\"dj\" value=\"登记\"></form></body></html>";
        });
        // 我的调解 (the applicant's, by name) and the centre's lists: in review, then accepted
        server.route("/ggflfw/wytj/yhShenChaList.jsp", (req, store) -> ok(array(page(mediations(req, store, true, true), req, 10))));
        server.route("/ggflfw/wytj/yhShouliList.jsp", (req, store) -> ok(array(page(mediations(req, store, true, false), req, 10))));
        server.route("/ggflfw/wytj/tjyShenChaList.jsp", (req, store) -> ok(array(page(mediations(req, store, false, true), req, 10))));
        server.route("/ggflfw/wytj/tjyDengjiList.jsp", (req, store) -> ok(array(page(mediations(req, store, false, false), req, 10))));

        // 申请法律援助, with its photos
        server.route("/ggflfw/wyyz/wyyzadd.jsp", (req, store) -> {
            JsonObject yz = record(req, store, "wyyz");
            if (yz == null) {
                return fail(1, "请先登录");
            }
            yz.addProperty("files", req.files.size());
            yz.addProperty("status", "0");
            return ok("");
        });

        // 公证类型 / 鉴定项目
        server.route("/ggflfw/dataType.jsp", (req, store) -> ok(array(store.where("dataTypes", "entityName", req.get("entityName")))));
        // 公证须知 of a type (raw reply)
        server.route("/ggflfw/wygz/zmview.jsp", (req, store) -> {
            for (JsonObject t : store.where("dataTypes", "entityName", "GgflGzType")) {
                if (t.get("typeName").getAsString().equals(req.get("type"))) {
                    return ok(t.get("zm").getAsString());
                }
            }
            return fail(1, "没有该类型的须知");
        });
        server.route("/ggflfw/wygz/wygzdate.jsp", (req, store) -> ok(array(days(store, "wygz"))));
        server.route("/ggflfw/wyjd/wyjddate.jsp", (req, store) -> ok(array(days(store, "wyjd"))));
        server.route("/ggflfw/wygz/wygzadd.jsp", (req, store) -> booking(req, store, "wygz"));
        server.route("/ggflfw/wyjd/wyjdadd.jsp", (req, store) -> booking(req, store, "wyjd"));
    }

    /** A booking in a half-day slot that is not full; a notary booking gets its number and the ticker's fields. */
    private static String booking(StubServer.Request req, StubServer.Store store, String kind) {
        if (req.get("yyDate").isEmpty() || !(req.get("type").equals("am") || req.get("type").equals("pm"))) {
            return fail(1, "请选择预约时间");
        }
        if (taken(store, kind, req.get("yyDate"), req.get("type")) >= SLOT_SIZE) {
            return fail(1, "该时段已约满，请另选时间");
        }
        JsonObject user = store.user(req);
        JsonObject b = record(req, store, kind);
        if (b == null) {
            return fail(1, "请先登录");
        }
        b.addProperty("status", "0");
        b.addProperty("isAnswer", "否");
        if (kind.equals("wygz")) {
            String mobile = user.get("mobile").getAsString();
            b.addProperty("mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            JsonObject type = store.first("dataTypes", "typeId", req.get("typeId"));
            b.addProperty("pName", type == null ? "" : type.get("typeName").getAsString());
            b.addProperty("yyh", "GZ" + req.get("yyDate").replace("-", "") + String.format("%02d", store.where(kind, "yyDate", req.get("yyDate")).size()));
        }
        return ok(b);
    }

    /** The next five working days with their slots; a slot that has its bookings reads "已满". */
    private static List<JsonObject> days(StubServer.Store store, String kind) {
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate d = LocalDate.now().plusDays(1); days.size() < 5; d = d.plusDays(1)) {
            int dow = d.getDayOfWeek().getValue();
            if (dow <= 5) {
                JsonObject day = new JsonObject();
                day.addProperty("date", d.toString());
                day.addProperty("week", WEEK[dow]);
                day.addProperty("am", taken(store, kind, d.toString(), "am") >= SLOT_SIZE ? "已满" : "上午");
                day.addProperty("pm", taken(store, kind, d.toString(), "pm") >= SLOT_SIZE ? "已满" : "下午");
                days.add(day);
            }
        }
        return days;
    }

    private static int taken(StubServer.Store store, String kind, String date, String ampm) {
        int n = 0;
        for (JsonObject b : store.where(kind, "yyDate", date)) {
            n += b.get("type").getAsString().equals(ampm) ? 1 : 0;
        }
        return n;
    }

    /** Mediation applications in review (or past it), newest first; an applicant's own, or all for the centre. */
    private static List<JsonObject> mediations(StubServer.Request req, StubServer.Store store, boolean own, boolean inReview) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tj : own ? store.where("wytj", "Apper", req.get("trueName")) : store.all("wytj")) {
            if (IN_REVIEW.contains(tj.get("State").getAsString()) == inReview) {
                list.add(tj);
            }
        }
        return newestFirst(list);
    }

    /** Stores the posted params as they come, with id, the session user's userId and the date; null without a login. */
    private static JsonObject record(StubServer.Request req, StubServer.Store store, String kind) {
        JsonObject user = store.user(req);
        if (user == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            o.addProperty(p.getKey(), p.getValue());
        }
        o.addProperty("id", kind + (store.all(kind).size() + 1));
        o.addProperty("userId", user.get("userId").getAsString());
        o.addProperty("date", now());
        return store.add(kind, o);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
