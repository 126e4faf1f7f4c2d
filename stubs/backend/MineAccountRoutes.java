package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * Routes of the login and account screens (mine-account): login by phone and SMS code (the code
 * "sent" to that phone in sms.json), one-key login (the carrier token of the JVerification
 * stand-in names the SIM's phone), and WeChat login (a WeChat identity is known only once it has
 * been bound to an account). A login answers the user of users.json whose "mobile" matches, in the
 * form the password login answers.
 */
final class MineAccountRoutes {
    private MineAccountRoutes() {
    }

    static void register() {
        BackendStandIn.route("POST", "/v2/mobile/login", (r, p) -> {
            JsonElement sent = BackendStandIn.data("sms.json").getAsJsonObject("sent").get(p.get("mobile"));
            if (sent == null || !sent.getAsString().equals(p.get("verificationCode"))) return refuse(504, "请输入有效验证码");
            JsonObject user = user("mobile", p.get("mobile"));
            return user == null ? refuse(1000, "该手机号未注册") : loggedIn(user);
        });
        BackendStandIn.route("POST", "/v2/one/key/login", (r, p) -> {
            String token = String.valueOf(p.get("loginToken"));
            JsonObject user = token.startsWith("jv-token-") ? user("mobile", token.substring(9)) : null;
            return user == null ? refuse(1000, "该手机号未注册") : loggedIn(user);
        });
        BackendStandIn.post("/org/update/mem/info", "mem_info.json", "data.memInfoVo"); // the nickname
        BackendStandIn.get("/study/situation", "study_situation.json"); // shown before closing an account
        // forgotten password: the SMS code of that phone sets the (MD5) password of its user
        BackendStandIn.route("POST", "/v2/reset/password", (r, p) -> {
            JsonElement sent = BackendStandIn.data("sms.json").getAsJsonObject("sent").get(p.get("mobile"));
            if (sent == null || !sent.getAsString().equals(p.get("verificationCode"))) return refuse(504, "请输入有效的验证码");
            JsonObject user = user("mobile", p.get("mobile"));
            if (user == null) return refuse(1000, "该手机号未注册");
            user.addProperty("password", p.get("password"));
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("resultCode", 0);
            return BackendStandIn.answer(body);
        });
        // WeChat: the identity (the encrypted unionid "ct") logs in once bound, else 1000 (no account yet)
        BackendStandIn.route("POST", "/v2/relation/login", (r, p) -> {
            JsonObject user = user("wechat", p.get("ct"));
            if (user != null) return loggedIn(user);
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            body.addProperty("resultCode", 1000);
            body.addProperty("message", "该微信未绑定账号");
            return BackendStandIn.answer(body);
        });
    }

    /** The user of users.json whose field has that value (users without the field are skipped). */
    private static JsonObject user(String key, String value) {
        for (JsonElement u : BackendStandIn.data("users.json").getAsJsonArray("users")) {
            JsonElement v = u.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) return u.getAsJsonObject();
        }
        return null;
    }

    /** The answer of a login: the user's token and id, an active account that has logged in before. */
    private static MockResponse loggedIn(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("token", user.get("token"));
        data.addProperty("userId", user.get("id").getAsLong());
        data.add("account", user.get("account"));
        data.add("mobile", user.get("mobile"));
        data.addProperty("activeState", 1);
        data.addProperty("mobileState", "1");
        data.addProperty("preLoginTime", 1L);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("resultCode", 0);
        body.add("data", data);
        return BackendStandIn.answer(body);
    }

    /** A refused login: HTTP 400 with the result code, as the app's login error interceptor reads it. */
    private static MockResponse refuse(int code, String message) {
        return new MockResponse().setResponseCode(400)
                .setBody("{\"success\":false,\"resultCode\":" + code + ",\"message\":\"" + message + "\"}");
    }
}
