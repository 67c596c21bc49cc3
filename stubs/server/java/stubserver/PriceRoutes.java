/*
 * Stand-in server paths of the prices part: the portal's /mobile/zsjy.jsp by "method" (departments,
 * fees, a fee, a basis document, complaints and a new complaint), /mobile/zsjy/wjj/... (fast search,
 * medical services, drugs, livelihood prices, drug price pages), 民生价格's chart page, the policies (Servlet.zcfg and
 * zcfgdetail) and the fee PDFs of stubs/server/price. Records come from the store's price kinds.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.GgflRoutes.array;
import static stubserver.GgflRoutes.escape;
import static stubserver.GgflRoutes.newestFirst;

class PriceRoutes {

    static void register(StubServer server) {
        server.route("/mobile/zsjy.jsp#zswj.deptLists", (req, store) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : store.where("priceDepts", "group", req.get("entityName"))) {
                if (s(d, "parentId").equals(req.get("parentId")) && s(d, "deptName").contains(req.get("keyword"))) {
                    out.add(d);
                }
            }
            return array(out).toString();
        });
        server.route("/mobile/zsjy.jsp#zswj.Lists", (req, store) -> {
            String kind = req.get("entityName").equals("ExtWjjFeeFile") ? "priceFiles" : "priceFees";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : store.where(kind, "entityName", req.get("entityName"))) {
                if ((req.get("deptId").isEmpty() || s(f, "deptId").equals(req.get("deptId")))
                        && name(f).contains(req.get("keyword"))) {
                    out.add(f);
                }
            }
            return array(page(out, req)).toString();
        });
        // 收费项目: any item that a fee list or the fast search shows, in the fields that PriceAdminItem reads
        server.route("/mobile/zsjy.jsp#zswj.detail", (req, store) -> {
            for (JsonObject f : searched(store, req.get("entityName"))) {
                if (id(f).equals(req.get("feeId"))) {
                    if (f.has("feeName")) {
                        return f.toString();
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("feeName", name(f));
                    item.addProperty("feeStandardNum", s(f, "price"));
                    item.addProperty("feeUnit", s(f, "unit"));
                    item.addProperty("content", s(f, "content").replaceAll("<[^>]+>", ""));
                    return item.toString();
                }
            }
            return "error";
        });
        server.route("/mobile/zsjy.jsp#zswj.getFile", (req, store) -> {
            JsonObject f = store.first("priceFiles", "id", req.get("fileId"));
            return f == null ? "error" : f.toString();
        });
        server.route("/mobile/zsjy.jsp#zswj.wjj12345", (req, store) -> array(page(newestFirst(store.all("priceComplaints")), req)).toString());
        // 投诉: stored with the fields that the complaint list reads, unanswered
        server.route("/mobile/zsjy.jsp#zswj.add12345", (req, store) -> {
            if (req.get("userId").isEmpty()) {
                return "0";
            }
            JsonObject c = new JsonObject();
            req.params.forEach(c::addProperty);
            c.remove("method");
            c.addProperty("id", "ts" + (store.all("priceComplaints").size() + 1));
            c.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.addProperty("caseType", "投诉");
            c.addProperty("helpContent", req.get("content"));
            c.addProperty("answerContent", "");
            c.addProperty("helpDate", c.get("date").getAsString().substring(0, 10));
            store.add("priceComplaints", c);
            return "1";
        });

        // 快捷查询: every record of the chosen kind whose name holds the keyword
        server.route("/mobile/zsjy/wjj/search/list.jsp", (req, store) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : searched(store, req.get("entityName"))) {
                if (name(f).contains(req.get("keyword"))) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("feeId", id(f));
                    hit.addProperty("feeName", name(f));
                    out.add(hit);
                }
            }
            return array(page(out, req)).toString();
        });
        server.route("/mobile/zsjy/wjj/ylfw/list.jsp", (req, store) ->
                array(page(store.where("priceYlfw", "deptId", req.get("deptId")), req)).toString());
        server.route("/mobile/zsjy/wjj/ylfw/view.jsp", (req, store) -> {
            JsonObject f = store.first("priceYlfw", "id", req.get("id"));
            if (f == null) {
                return "error";
            }
            JsonObject dept = store.first("priceDepts", "deptID", s(f, "deptId"));
            JsonObject reply = f.deepCopy();
            reply.addProperty("deptName", dept == null ? "" : s(dept, "deptName"));
            return reply.toString();
        });
        server.route("/mobile/zsjy/wjj/ypjg/list.jsp", (req, store) -> array(page(store.all("priceDrugs"), req)).toString());
        server.route("/mobile/zsjy/wjj/ypjg/view.jsp", (req, store) -> {
            JsonObject f = store.first("priceDrugs", "id", req.get("id"));
            return f == null ? "error" : f.toString();
        });
        server.route("/mobile/zsjy/wjj/msjg/index.jsp", (req, store) -> {
            JsonObject f = store.first("priceFees", "id", req.get("id"));
            return f == null ? "" : "<html><body><h3>" + s(f, "title") + "</h3>" + s(f, "content") + "</body></html>";
        });
        // 民生价格: {hasData, list} and {hasData, data (JSON text)}
        server.route("/mobile/zsjy/wjj/list/index.jsp", (req, store) -> {
            List<JsonObject> out = page(store.where("pricePeople", "columnId", req.get("columnId")), req);
            JsonObject reply = new JsonObject();
            reply.addProperty("hasData", out.isEmpty() ? "0" : "1");
            reply.add("list", array(out));
            return reply.toString();
        });
        server.route("/mobile/zsjy/wjj/list/view.jsp", (req, store) -> {
            JsonObject f = store.first("pricePeople", "webContentId", req.get("id"));
            JsonObject reply = new JsonObject();
            reply.addProperty("hasData", f == null ? "0" : "1");
            reply.addProperty("data", f == null ? "" : f.toString());
            return reply.toString();
        });
        // 民生价格's chart page: the type's prices between the two dates (y-M-d, inclusive), one row each
        server.route("/websites/_ext/wjj/ms/chat.jsp", (req, store) -> {
            LocalDate from = day(req.get("startDate"));
            LocalDate to = day(req.get("endDate"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : store.where("priceChart", "field", req.get("field"))) {
                LocalDate d = day(s(p, "date"));
                if (d != null && from != null && to != null && !d.isBefore(from) && !d.isAfter(to)) {
                    out.add(p);
                }
            }
            out.sort((a, b) -> day(s(a, "date")).compareTo(day(s(b, "date"))));
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body><table><tr><th>日期</th><th>价格</th></tr>");
            for (JsonObject p : out) {
                sb.append("<tr><td>").append(escape(p, "date")).append("</td><td>").append(escape(p, "price")).append("</td></tr>");
            }
            return sb.append("</table></body></html>").toString();
        });
        // 政策法规 (Servlet.zcfg, zcfgdetail): {data: [...]} by keyword and {data: {title, content}}
        server.route("/mobile/zsjy/zcfg/list.jsp", (req, store) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : store.all("pricePolicies")) {
                if (name(p).contains(req.get("keyword"))) {
                    out.add(p);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", array(page(out, req)));
            return reply.toString();
        });
        server.route("/mobile/zsjy/zcfg/view.jsp", (req, store) -> {
            JsonObject f = store.first("pricePolicies", "id", req.get("id"));
            if (f == null) {
                return "error";
            }
            JsonObject reply = new JsonObject();
            reply.add("data", f);
            return reply.toString();
        });
        // 收费文件: the PDFs of stubs/server/price
        File[] pdfs = new File("stubs/server/price").listFiles();
        for (File pdf : pdfs == null ? new File[0] : pdfs) {
            server.route("/upload/wjj/pdf/" + pdf.getName(), (req, store) -> {
                req.fileBytes = Files.readAllBytes(pdf.toPath());
                return "";
            });
        }
    }

    /** A page by pageNo (from 0) and pageCount (5 when not given). */
    private static List<JsonObject> page(List<JsonObject> list, StubServer.Request req) {
        return StubServer.page(list, req, "pageCount", 5);
    }

    /** The records that the fast search looks among: the medical services, or the fee records of the entity. */
    private static List<JsonObject> searched(StubServer.Store store, String entity) {
        return entity.equals("ExtWjjMedicalServicePrice") ? store.all("priceYlfw") : store.where("priceFees", "entityName", entity);
    }

    private static String id(JsonObject o) {
        return o.has("feeId") ? s(o, "feeId") : s(o, "id");
    }

    /** A date as y-M-d (2026-12-1 or 2026-12-01), or null. */
    private static LocalDate day(String s) {
        try {
            return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("u-M-d"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String s(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    private static String name(JsonObject o) {
        return o.has("feeName") ? s(o, "feeName") : o.has("title") ? s(o, "title") : s(o, "name");
    }
}
