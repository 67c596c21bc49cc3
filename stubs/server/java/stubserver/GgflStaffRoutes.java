/*
 * Stand-in server paths of the legal-services "mine" and staff jobs: the citizen's counters, reply lists,
 * profile and password; the staff's banner, consultations to answer, cases by the institution's role and
 * their replies, the supervisor's inboxes and the staff counters. Answered from the store in the
 * legal-services envelope; the pages where staff reply (a consultation, a legal-aid application, a notary
 * booking) as plain HTML with a form that posts back to the page.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.GgflRoutes.array;
import static stubserver.GgflRoutes.htmlPage;
import static stubserver.GgflRoutes.newestFirst;
import static stubserver.GgflRoutes.publicRow;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

class GgflStaffRoutes {

    /** The reply field of the pages' forms. */
    static final String REPLY = "<textarea name=\"huifuContent\"></textarea>";

    static void register(StubServer server) {
        // 我的: replies to my fast (快速) and one-to-one (一对一) consultations
        server.route("/ggflfw/user/usernum.jsp", (req, store) -> {
            JsonObject user = store.user(req);
            return ok(counts(user == null ? new ArrayList<>() : answered(store.where("zx", "personId", id(user)), true)));
        });
        server.route("/ggflfw/user/wdzx.jsp", (req, store) -> {
            JsonObject user = store.user(req);
            String type = req.get("status").equals("1") ? "快速咨询" : "一对一咨询";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject zx : newestFirst(store.where("zx", "personId", user == null ? "" : id(user)))) {
                if (zx.get("type").getAsString().equals(type)) {
                    JsonObject row = zx.deepCopy();
                    row.addProperty("date", zx.get("zixunDate").getAsString());
                    rows.add(row);
                }
            }
            return ok(array(page(rows, req, 10)));
        });
        // 我的设置: the mobile number, and the password of citizens and staff
        server.route("/ggflfw/user/headSave.jsp", (req, store) -> {
            JsonObject user = store.user(req);
            if (user == null) {
                return fail(1, "修改失败");
            }
            user.addProperty("mobile", req.get("mobile"));
            return ok("");
        });
        StubServer.Route password = (req, store) -> {
            JsonObject user = store.user(req);
            if (user == null || req.get("password").isEmpty()) {
                return fail(1, "修改失败");
            }
            user.addProperty("passWord", req.get("password"));
            return ok("");
        };
        server.route("/ggflfw/user/usermmxg.jsp", password);
        server.route("/ggflfw/user/lsmmxg.jsp", password);
        // 工作台 banner: service news with a picture
        server.route("/ggflfw/weixin/getfwzxList.jsp", (req, store) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : newestFirst(store.all("articles"))) {
                if (a.has("image")) {
                    list.add(a);
                }
            }
            return ok(array(list));
        });
        // 咨询回复: zx to answer, yhf answered, zw all; lawyers answer fast consultations and those asked
        // of them, the other institutions the consultations asked by category
        server.route("/ggflfw/user/lszxhf.jsp", (req, store) -> {
            List<JsonObject> mine = consultationsFor(store.first("users", "userId", req.get("userId")), store);
            List<JsonObject> list = req.get("type").equals("zw") ? mine : answered(mine, req.get("type").equals("yhf"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject zx : page(newestFirst(list), req, 10)) {
                JsonObject row = publicRow(zx, store);
                if (!row.has("xs")) {
                    row.addProperty("xs", "0"); // asked free of charge
                }
                rows.add(row);
            }
            return ok(array(rows));
        });
        // 我的 (staff): consultations to answer, and cases waiting
        server.route("/ggflfw/user/lsnewnum.jsp", (req, store) -> {
            JsonObject o = new JsonObject();
            o.addProperty("ksnew", String.valueOf(answered(consultationsFor(store.user(req), store), false).size()));
            o.addProperty("ydynew", String.valueOf(cases(store.user(req), true, store).size()));
            return ok(o);
        });
        // 业务受理: the cases of the user's institution, 待处理 or 历史
        server.route("/ggflfw/ajwt/ajwtlist.jsp", (req, store) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : cases(store.first("users", "userId", req.get("userId")), req.get("type").equals("待处理"), store)) {
                JsonObject row = o.deepCopy();
                row.addProperty("wtId", o.get("id").getAsString());
                if (!row.has("title")) {
                    row.addProperty("title", title(o, store));
                }
                rows.add(row);
            }
            return ok(array(page(rows, req, 10)));
        });
        // 委托 (law firms): view and reply
        server.route("/ggflfw/ajwt/ajwtview.jsp", (req, store) -> view(store.first("ajwt", "id", req.get("wtId")), store));
        server.route("/ggflfw/ajwt/ajwthf.jsp", (req, store) -> {
            JsonObject wt = store.first("ajwt", "id", req.get("wtId"));
            if (wt == null || !pending(wt) || req.get("hfcontent").isEmpty()) {
                return fail(1, "回复失败");
            }
            wt.addProperty("hfcontent", req.get("hfcontent"));
            wt.addProperty("status", "已处理");
            wt.addProperty("hfDate", now());
            return ok("");
        });
        // 公证预约 and 司法鉴定: view and reply
        server.route("/ggflfw/user/wdgzview.jsp", (req, store) -> view(store.first("wygz", "id", req.get("gzId")), store));
        server.route("/ggflfw/user/wdjdview.jsp", (req, store) -> view(store.first("wyjd", "id", req.get("jdId")), store));
        server.route("/ggflfw/user/wygzhf.jsp", (req, store) -> answer(store.first("wygz", "id", req.get("gzId")), req));
        server.route("/ggflfw/user/wyjdhf.jsp", (req, store) -> answer(store.first("wyjd", "id", req.get("jdId")), req));
        // 咨询回复 page: the consultation with its replies and a form; a reply is the user's (zxhf) and counts in hfnum
        server.route("/ggflfw/usercenter/ls-zx-article.html", (req, store) -> {
            JsonObject zx = store.first("zx", "zxId", req.get("zxId"));
            JsonObject user = store.first("users", "userId", req.get("userId"));
            String note = "";
            if (zx != null && user != null && req.params.containsKey("huifuContent")) {
                note = "回复内容不能为空";
                if (!req.get("huifuContent").trim().isEmpty()) {
                    store.add("zxhf", reply(user, "zxId", req.get("zxId"), req));
                    zx.addProperty("hfnum", String.valueOf(zx.get("hfnum").getAsInt() + 1));
                    note = "回复成功";
                }
            }
            return withForm(htmlPage(zx, "zixunTitle", "zixunDate", "zixunContent", store.where("zxhf", "zxId", req.get("zxId"))),
                    zx != null && user != null, note, REPLY);
        });
        // 援助详情 pages: the legal-aid application with its members; while waiting, a reply form that moves it to 历史
        server.route("/ggflfw/usercenter/wdyz_xx.html", (req, store) -> casePage(store.first("wyyz", "id", req.get("yzId")), store, req, ""));
        server.route("/ggflfw/usercenter/wdyz_xx_hf.html", (req, store) -> casePage(store.first("wyyz", "id", req.get("yzId")), store, req, REPLY));
        // 公证预约 page (监管): the booking, and while waiting a reply form stored as wygzhf.jsp stores one
        server.route("/ggflfw/usercenter/wdgz_xx.html", (req, store) -> casePage(store.first("wygz", "id", req.get("gzId")), store, req,
                REPLY + "<label><input type=\"radio\" name=\"status\" value=\"1\" checked>已受理</label>"
                        + "<label><input type=\"radio\" name=\"status\" value=\"2\">未受理</label>"));
        // 监管: consultations (type 0 all, 1 unanswered, 2 answered), complaints, suggestions, notary bookings
        server.route("/ggflfw/jgy/zxjg/getList.jsp", (req, store) -> {
            List<JsonObject> all = store.all("zx");
            List<JsonObject> list = req.get("type").equals("0") ? all : answered(all, req.get("type").equals("2"));
            List<JsonObject> rows = new ArrayList<>();
            page(newestFirst(list), req, 10).forEach(zx -> rows.add(publicRow(zx, store)));
            return ok(array(rows));
        });
        server.route("/ggflfw/jgy/wyts/getList.jsp", (req, store) -> inbox(store.all("wyts"), "tssj", req, store));
        server.route("/ggflfw/jgy/jyxc/getList.jsp", (req, store) -> inbox(store.all("jyxc"), "tjsj", req, store));
        server.route("/ggflfw/jgy/ggyy/getList.jsp", (req, store) -> inbox(store.all("wygz"), "sx", req, store));
    }

    /** The cases of the user's institution, waiting or answered, newest first; law firms see those entrusted to the user. */
    private static List<JsonObject> cases(JsonObject user, boolean pending, StubServer.Store store) {
        String kind = user == null || !user.has("role") ? "" : kindOf(user.get("role").getAsString());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : newestFirst(store.all(kind))) {
            if ((!kind.equals("ajwt") || o.get("userId").getAsString().equals(id(user))) && pending(o) == pending) {
                list.add(o);
            }
        }
        return list;
    }

    /** The records of the kind that an institution's role handles. */
    private static String kindOf(String role) {
        switch (role) {
            case "律师事务所":
            case "法律服务所":
                return "ajwt";
            case "公证处":
                return "wygz";
            case "司法鉴定所":
                return "wyjd";
            case "法律援助中心":
                return "wyyz";
            default:
                return "";
        }
    }

    /** The consultations a staff user answers: those asked by category, and for lawyers the fast ones and those asked of them. */
    private static List<JsonObject> consultationsFor(JsonObject user, StubServer.Store store) {
        List<JsonObject> list = new ArrayList<>();
        String role = user == null || !user.has("role") ? "" : user.get("role").getAsString();
        boolean lawyer = role.equals("律师事务所") || role.equals("法律服务所");
        for (JsonObject zx : store.all("zx")) {
            String type = zx.get("type").getAsString();
            boolean toUser = zx.has("userId") && zx.get("userId").getAsString().equals(id(user));
            if (user != null && (type.equals("普通咨询") || lawyer && (type.equals("快速咨询") || type.equals("一对一咨询") && toUser))) {
                list.add(zx);
            }
        }
        return list;
    }

    private static List<JsonObject> answered(List<JsonObject> list, boolean answered) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject zx : list) {
            if ((zx.get("hfnum").getAsInt() > 0) == answered) {
                out.add(zx);
            }
        }
        return out;
    }

    /** ksnew: fast consultations, ydynew: one-to-one consultations, of the list. */
    private static JsonObject counts(List<JsonObject> list) {
        int ks = 0;
        int ydy = 0;
        for (JsonObject zx : list) {
            ks += zx.get("type").getAsString().equals("快速咨询") ? 1 : 0;
            ydy += zx.get("type").getAsString().equals("一对一咨询") ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("ksnew", String.valueOf(ks));
        o.addProperty("ydynew", String.valueOf(ydy));
        return o;
    }

    /** A case waits while it has no answer: no 是 in isAnswer, else a state of 0, 待处理, 待回复 or none. */
    static boolean pending(JsonObject o) {
        if (o.has("isAnswer")) {
            return !o.get("isAnswer").getAsString().equals("是");
        }
        String status = o.has("status") ? o.get("status").getAsString() : "";
        return status.isEmpty() || status.equals("0") || status.equals("待处理") || status.equals("待回复");
    }

    /** The title of a record that has none: its type's name, else the applicant's application, else its content. */
    private static String title(JsonObject o, StubServer.Store store) {
        JsonObject type = o.has("typeId") ? store.first("dataTypes", "typeId", o.get("typeId").getAsString()) : null;
        if (type != null) {
            return type.get("typeName").getAsString();
        }
        return o.has("sqrName") ? o.get("sqrName").getAsString() + "的援助申请" : o.has("content") ? o.get("content").getAsString() : "";
    }

    private static String view(JsonObject o, StubServer.Store store) {
        if (o == null) {
            return fail(1, "记录不存在");
        }
        JsonObject row = o.deepCopy();
        row.addProperty("fbDate", o.get("date").getAsString());
        if (!row.has("personId")) {
            row.addProperty("personId", o.get("userId").getAsString()); // the applicant
        }
        row.addProperty("isAnswer", pending(o) ? "否" : "是");
        if (row.has("yyDate")) {
            row.addProperty("yysd", row.get("type").getAsString().equals("am") ? "上午" : "下午");
        }
        return ok(row);
    }

    private static String answer(JsonObject o, StubServer.Request req) {
        if (o == null || !pending(o) || req.get("huifuContent").isEmpty()) {
            return fail(1, "回复失败");
        }
        o.addProperty("huifuContent", req.get("huifuContent"));
        o.addProperty("isAnswer", "是");
        if (!req.get("status").isEmpty()) {
            o.addProperty("status", req.get("status"));
        }
        o.addProperty("hfDate", now());
        return ok("");
    }

    /** What a case's page says after its form is posted: the outcome of answer(...); nothing without a post. */
    private static String said(JsonObject o, StubServer.Request req) {
        if (o == null || !req.params.containsKey("huifuContent")) {
            return "";
        }
        String msg = JsonParser.parseString(answer(o, req)).getAsJsonObject().get("msg").getAsString();
        return msg.isEmpty() ? "回复成功" : msg;
    }

    /** A case as a page: its title, date and details (every field of a legal-aid application under its step screens' labels, a booking's time), its reply once answered, and while waiting the form, whose post it answers first. */
    private static String casePage(JsonObject o, StubServer.Store store, StubServer.Request req, String fields) {
        if (o == null) {
            return htmlPage(null, "", "", "", new ArrayList<>());
        }
        String note = fields.isEmpty() ? "" : said(o, req);
        JsonObject p = o.deepCopy();
        p.addProperty("title", title(o, store));
        StringBuilder text = new StringBuilder();
        if (o.has("sqrName")) {
            String[] labels = {"sqrName", "申请人姓名", "race", "民族", "idcardNo", "身份证号", "hjarea", "户籍所在地", "companyName", "工作单位",
                    "tel", "手机号", "jzarea", "居住地", "yzbm", "邮政编码", "sex", "性别", "birthDate", "出生日期", "edu", "文化程度",
                    "personType", "人群类别", "ptypeState", "人群类别说明", "sqState", "案情", "jthjsr", "家庭月收入", "rjsr", "人均",
                    "fc", "房产", "car", "汽车", "zc", "现有存款", "zdzc", "重大支出", "files", "材料数"};
            for (int i = 0; i < labels.length; i += 2) {
                text.append(labels[i + 1]).append("：").append(v(o, labels[i])).append(" ");
            }
            text.append("家庭成员：");
            if (v(o, "perMember").startsWith("[")) {
                for (JsonElement m : JsonParser.parseString(v(o, "perMember")).getAsJsonArray()) {
                    JsonObject member = m.getAsJsonObject();
                    text.append(v(member, "perName")).append("（").append(v(member, "qsgx")).append("）工资性收入").append(v(member, "gzsr"))
                            .append(" 生产收入").append(v(member, "scsr")).append(" 其他收入").append(v(member, "qtsr")).append("；");
                }
            }
        } else {
            text.append("预约号：").append(v(o, "yyh")).append(" 预约时间：").append(v(o, "yyDate"))
                    .append(v(o, "type").equals("am") ? " 上午" : " 下午").append(" 电话：").append(v(o, "mobile")).append(" ").append(v(o, "content"));
        }
        p.addProperty("text", text.toString());
        return withForm(htmlPage(p, "title", "date", "text", pending(o) ? new ArrayList<>() : Collections.singletonList(o)),
                pending(o) && !fields.isEmpty(), note, fields);
    }

    /** The page with a note and, where the user may write, a form that posts the fields back to the page. */
    static String withForm(String page, boolean form, String note, String fields) {
        return page.replace("</body>", (note.isEmpty() ? "" : "<p>" + note + "</p>")
                + (form ? "<form method=\"post\">" + fields + "<input type=\"submit\" value=\"提交\"></form>" : "") + "</body>");
    }

    /** A reply that a page's form posted: the record's id, the user's id and name, the text and the time. */
    static JsonObject reply(JsonObject user, String idField, String id, StubServer.Request req) {
        JsonObject hf = new JsonObject();
        hf.addProperty(idField, id);
        hf.addProperty("userId", id(user));
        hf.addProperty("userName", user.get("userName").getAsString());
        hf.addProperty("huifuContent", req.get("huifuContent"));
        hf.addProperty("hfDate", now());
        return hf;
    }

    private static String v(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** 待回复 or 已回复 records, newest first, each with its date under the field that the list reads. */
    private static String inbox(List<JsonObject> list, String field, StubServer.Request req, StubServer.Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(list)) {
            if (pending(o) == req.get("type").equals("待回复")) {
                JsonObject row = o.deepCopy();
                row.addProperty(field, field.equals("sx") ? title(o, store) : o.get("date").getAsString());
                rows.add(row);
            }
        }
        return ok(array(page(rows, req, 10)));
    }

    private static String id(JsonObject user) {
        return user == null ? "" : user.get("userId").getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
