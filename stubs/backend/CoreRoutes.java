package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Routes of the core screens: an SMS code "sent" to a phone (kept per phone in sms.json; the code
 * is the file's "code", which a test reads as the user would read the SMS) and account
 * registration, which checks that code and adds the account to users.json, so that it can log in;
 * and the password login of the legacy login screen.
 */
final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register() {
        BackendStandIn.route("POST", "/v1/send/sms", (r, p) -> {
            JsonObject sms = BackendStandIn.data("sms.json");
            sms.getAsJsonObject("sent").addProperty(p.get("mobile"), sms.get("code").getAsString());
            return answer(true, "发送成功");
        });
        BackendStandIn.route("POST", "/v1/app/register", (r, p) -> {
            String mobile = p.get("mobile");
            JsonElement sent = BackendStandIn.data("sms.json").getAsJsonObject("sent").get(mobile);
            if (sent == null || !sent.getAsString().equals(p.get("smsCode"))) return answer(false, "验证码错误");
            if (BackendStandIn.findUser("account", mobile) != null) return answer(false, "该手机号已注册");
            JsonObject user = new JsonObject();
            user.addProperty("account", mobile);
            user.addProperty("password", p.get("password"));
            user.addProperty("token", "token-" + mobile);
            user.addProperty("id", "2" + mobile.substring(mobile.length() - 4));
            user.addProperty("name", mobile);
            BackendStandIn.data("users.json").getAsJsonArray("users").add(user);
            return answer(true, "注册成功");
        });
        // the legacy login screen (login.LoginActivity1): account as "username", MD5 password, by GET
        BackendStandIn.route("GET", "/v1/login", (r, p) -> {
            JsonObject user = BackendStandIn.findUser("account", p.get("username"));
            if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                return answer(false, "用户名或密码错误");
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("resultCode", 0);
            JsonObject data = new JsonObject();
            for (String key : new String[]{"token", "id", "account"}) data.add(key, user.get(key));
            body.add("data", data);
            return BackendStandIn.answer(body);
        });
    }

    private static okhttp3.mockwebserver.MockResponse answer(boolean success, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("resultCode", success ? 0 : 1);
        body.addProperty("message", message);
        return BackendStandIn.answer(body);
    }
}
