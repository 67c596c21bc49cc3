/*
 * Stand-in server pages of the legal-services part that the web screens open for the ids in their address:
 * the latest consultations, the citizen's records of each kind, orders and a firm's bill, a consultation
 * with its replies, the credit lookup and the privacy policy. Plain escaped HTML computed from the store.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.GgflRoutes.date;
import static stubserver.GgflRoutes.escape;
import static stubserver.GgflRoutes.htmlPage;
import static stubserver.GgflRoutes.newestFirst;

class GgflPageRoutes {

    static void register(StubServer server) {
        // 最新咨询 (uderId is the viewer): every consultation, newest first, each a link to its qa_xx page
        server.route("/ggflfw/zx.html", (req, store) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject zx : newestFirst(store.all("zx"))) {
                rows.add(row(zx, store, "qa_xx.html?zxId=" + zx.get("zxId").getAsString()));
            }
            return page("最新咨询", table(rows, "name:标题", "date:日期", "state:状态"));
        });
        // 我的咨询, 委托, 援助, 公证, 鉴定: the records of userId (a personId), newest first
        server.route("/ggflfw/usercenter/yh-zx-list.html", records("我的咨询", "zx", "personId"));
        server.route("/ggflfw/usercenter/yh-wt-list.html", records("我的委托", "ajwt", "personId"));
        server.route("/ggflfw/usercenter/yh-yz-list.html", records("我的援助", "wyyz", "userId"));
        server.route("/ggflfw/usercenter/yh-gz-list.html", records("我的公证", "wygz", "userId"));
        server.route("/ggflfw/usercenter/yh-jd-list.html", records("我的鉴定", "wyjd", "userId"));
        // 回复详情: the user's own consultation with its replies, as qa_xx.html
        server.route("/ggflfw/usercenter/yh-zx-article.html", (req, store) -> {
            JsonObject zx = store.first("zx", "zxId", req.get("zxId"));
            boolean own = zx != null && zx.get("personId").getAsString().equals(req.get("userId"));
            return htmlPage(own ? zx : null, "zixunTitle", "zixunDate", "zixunContent", store.where("zxhf", "zxId", req.get("zxId")));
        });
        // 我的订单: consultations asked with a fee, and private-lawyer purchases at their type's price
        server.route("/ggflfw/wdzxdd/wddd.html", (req, store) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject zx : paid(store.where("zx", "personId", req.get("userId")))) {
                rows.add(row(zx, store, null));
            }
            for (JsonObject bought : store.where("srls", "personId", req.get("userId"))) {
                JsonObject ls = store.first("lawyers", "userId", bought.get("userId").getAsString());
                JsonObject type = store.first("srlstypes", "typeId", bought.get("typeId").getAsString());
                JsonObject row = bought.deepCopy();
                row.addProperty("name", "私人律师 " + (ls == null ? "" : ls.get("userName").getAsString()) + type.get("typeName").getAsString());
                row.addProperty("xs", type.get("je").getAsString());
                rows.add(row);
            }
            return page("我的订单", table(newestFirst(rows), "name:订单", "xs:金额（元）", "date:日期"));
        });
        // 我的账单 of a firm (uderId a user of it): the fees of the consultations asked of its lawyers
        server.route("/ggflfw/wdzxdd/wdzd.html", (req, store) -> {
            JsonObject user = store.first("users", "userId", req.get("uderId"));
            List<JsonObject> rows = new ArrayList<>();
            double sum = 0;
            for (JsonObject zx : paid(store.all("zx"))) {
                JsonObject ls = zx.has("userId") ? store.first("lawyers", "userId", zx.get("userId").getAsString()) : null;
                if (user != null && user.has("deptName") && ls != null && ls.get("deptName").equals(user.get("deptName"))) {
                    JsonObject row = row(zx, store, null);
                    row.addProperty("lawyer", ls.get("userName").getAsString());
                    rows.add(row);
                    sum += zx.get("xs").getAsDouble();
                }
            }
            JsonObject total = new JsonObject();
            total.addProperty("name", "合计");
            total.addProperty("xs", String.valueOf(sum));
            rows.add(total);
            return page("我的账单", table(rows, "name:咨询", "lawyer:律师", "xs:金额（元）", "date:日期"));
        });
        // 我要查信用: a form asking a name, then the lawyers and firms whose name holds it, with what the store holds of them
        server.route("/ggflfw/wycxy.html", (req, store) -> {
            String name = req.get("name");
            List<JsonObject> lawyers = new ArrayList<>();
            List<JsonObject> firms = new ArrayList<>();
            for (JsonObject ls : store.all("lawyers")) {
                if (ls.get("userName").getAsString().contains(name)) {
                    JsonObject row = ls.deepCopy();
                    row.addProperty("pj", String.valueOf(store.where("reviews", "userId", ls.get("userId").getAsString()).size()));
                    lawyers.add(row);
                }
            }
            for (JsonObject firm : store.all("firms")) {
                if (firm.get("deptName").getAsString().contains(name)) {
                    firms.add(firm);
                }
            }
            JsonObject form = new JsonObject();
            form.addProperty("uderId", req.get("uderId"));
            form.addProperty("name", name);
            return page("我要查信用", "<form method=\"get\"><input type=\"hidden\" name=\"uderId\" value=\"" + escape(form, "uderId")
                    + "\"><input name=\"name\" value=\"" + escape(form, "name") + "\"><input type=\"submit\" value=\"查询\"></form>"
                    + (name.isEmpty() ? "" : "<h2>律师</h2>" + table(lawyers, "userName:姓名", "deptName:执业机构", "zhiyeNo:执业证号",
                    "scarea:擅长领域", "nx:执业年限", "hp:好评率", "pj:评价数") + "<h2>律师事务所</h2>" + table(firms, "deptName:名称",
                    "deptAddress:地址", "deptPhoneNo:电话", "startDate:执业起", "endDate:执业止")));
        });
        // 隐私政策: the article mzsm
        server.route("/ggflfw/mzsm.html", (req, store) -> htmlPage(store.first("articles", "id", "mzsm"), "title", "date", "content", new ArrayList<>()));
    }

    /** The records of a kind whose owner field is the request's userId, as a table of title, date and state. */
    private static StubServer.Route records(String heading, String kind, String owner) {
        return (req, store) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : newestFirst(store.where(kind, owner, req.get("userId")))) {
                rows.add(row(o, store, kind.equals("zx") ? "yh-zx-article.html?userId=" + req.get("userId") + "&zxId=" + o.get("zxId").getAsString() : null));
            }
            return page(heading, table(rows, "name:标题", "date:日期", "state:状态"));
        };
    }

    /** A record with its title (name), date and state, and a link (href) if one is given. */
    private static JsonObject row(JsonObject o, StubServer.Store store, String href) {
        JsonObject row = o.deepCopy();
        JsonObject type = o.has("typeId") ? store.first("dataTypes", "typeId", o.get("typeId").getAsString()) : null;
        row.addProperty("name", o.has("zixunTitle") ? o.get("zixunTitle").getAsString() : o.has("title") ? o.get("title").getAsString()
                : type != null ? type.get("typeName").getAsString() : o.has("sqrName") ? o.get("sqrName").getAsString() + "的援助申请" : "");
        row.addProperty("date", date(o));
        row.addProperty("state", o.has("hfnum") ? (o.get("hfnum").getAsInt() > 0 ? "已回复" : "待回复")
                : GgflStaffRoutes.pending(o) ? "待处理" : "已处理");
        if (href != null) {
            row.addProperty("href", href);
        }
        return row;
    }

    /** The consultations asked with a fee above nothing. */
    private static List<JsonObject> paid(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject zx : list) {
            if (zx.has("xs") && zx.get("xs").getAsString().matches("[0-9.]+") && zx.get("xs").getAsDouble() > 0) {
                out.add(zx);
            }
        }
        return out;
    }

    /** A table with a heading row of the columns' labels ("field:label"), then each row's fields, the first a link to its href. */
    private static String table(List<JsonObject> rows, String... columns) {
        StringBuilder sb = new StringBuilder("<table><tr>");
        for (String c : columns) {
            sb.append("<th>").append(c.split(":")[1]).append("</th>");
        }
        sb.append("</tr>");
        for (JsonObject row : rows) {
            sb.append("<tr>");
            for (int i = 0; i < columns.length; i++) {
                String v = escape(row, columns[i].split(":")[0]);
                sb.append("<td>").append(i == 0 && row.has("href") ? "<a href=\"" + escape(row, "href") + "\">" + v + "</a>" : v).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append(rows.isEmpty() ? "<tr><td>暂无记录</td></tr>" : "").append("</table>").toString();
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }
}
