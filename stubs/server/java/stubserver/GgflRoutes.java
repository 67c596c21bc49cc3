/*
 * Stand-in server paths of the legal-services part (/mobile/ggflfw/...), answered from the store in the
 * envelope {success, result, errorType, msg} that the app parses.
 */
package stubserver;

import com.google.gson.JsonObject;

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
    }
}
