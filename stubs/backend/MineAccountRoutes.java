package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Routes of the login and account screens: login by phone and SMS code (the code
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
        BackendStandIn.get("/joined/units", "joined_units.json");
        BackendStandIn.route("GET", "/party/function", (r, p) -> { // the units' party services: dues and party life
            JsonObject data = new JsonObject();
            data.addProperty("commyDuesEnableState", 1);
            data.addProperty("commyLifeEnableState", 1);
            return success(data);
        });
        // a new avatar (PNG, base64) becomes the profile's picture
        BackendStandIn.route("POST", "/v1/update/head/image", (r, p) -> {
            if (user("token", r.getHeader("u-token")) == null) return refuse(1101, "登录已失效");
            BackendStandIn.data("mem_info.json").getAsJsonObject("data").getAsJsonObject("memInfoVo")
                    .addProperty("logoImage", "data:image/png;base64," + String.valueOf(p.get("base64String")).replaceAll("\\s", ""));
            return success(null);
        });

        // the student belongs to the units it has joined
        BackendStandIn.route("GET", "/exist/in/unit", (r, p) -> {
            boolean member = false;
            for (JsonElement u : BackendStandIn.data("joined_units.json").getAsJsonArray("data")) {
                member |= u.getAsJsonObject().get("unitId").getAsString().equals(p.get("unitId"));
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("resultCode", 0);
            body.addProperty("data", member);
            return BackendStandIn.answer(body);
        });
        // joining a unit by its code (join_units.json): the code's unit, then an application kept for review
        BackendStandIn.route("GET", "/unit/info", (r, p) -> {
            for (JsonElement u : BackendStandIn.data("join_units.json").getAsJsonArray("units")) {
                if (u.getAsJsonObject().get("unitCode").getAsString().equals(p.get("unitCode"))) return success(u.getAsJsonObject());
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            body.addProperty("resultCode", 1);
            body.addProperty("message", "单位码不存在");
            return BackendStandIn.answer(body);
        });
        BackendStandIn.route("POST", "/apply/join/unit", (r, p) -> {
            JsonObject records = BackendStandIn.data("join_units.json").getAsJsonObject("records");
            for (JsonElement u : BackendStandIn.data("join_units.json").getAsJsonArray("units")) {
                if (!u.getAsJsonObject().get("unitId").getAsString().equals(p.get("unitId"))) continue;
                JsonObject apply = new JsonObject();
                apply.addProperty("applyId", "a" + (records.getAsJsonArray("data").size() + 1));
                apply.add("unitName", u.getAsJsonObject().get("unitName"));
                apply.add("unitCode", u.getAsJsonObject().get("unitCode"));
                apply.addProperty("applyTime", System.currentTimeMillis());
                apply.add("status", JsonParser.parseString("{\"code\":0}"));
                records.getAsJsonArray("data").add(apply);
                records.getAsJsonObject("page").addProperty("totalCount", String.valueOf(records.getAsJsonArray("data").size()));
            }
            return success(null);
        });
        BackendStandIn.route("GET", "/join/unit/record", (r, p) ->
                BackendStandIn.answer(BackendStandIn.data("join_units.json").getAsJsonObject("records")));
        // withdrawing the refused application a0 takes it off the records
        BackendStandIn.route("DELETE", "/delete/join/unit/record/a0", (r, p) -> {
            JsonObject records = BackendStandIn.data("join_units.json").getAsJsonObject("records");
            java.util.Iterator<JsonElement> it = records.getAsJsonArray("data").iterator();
            while (it.hasNext()) if (it.next().getAsJsonObject().get("applyId").getAsString().equals("a0")) it.remove();
            records.getAsJsonObject("page").addProperty("totalCount", String.valueOf(records.getAsJsonArray("data").size()));
            return success(null);
        });
        BackendStandIn.get("/org/org/situation", "org_situation.json"); // whose customer service the help centre opens
        // the mine tab's message dot: how many system messages are unread (readFlag 1)
        BackendStandIn.route("GET", "/system/message/no/read", (r, p) -> {
            int count = 0;
            for (JsonElement m : BackendStandIn.data("system_message_list.json").getAsJsonArray("data")) {
                if (m.getAsJsonObject().get("readFlag").getAsInt() == 1) count++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return success(data);
        });
        // registration: the SMS code of that phone; the new account logs in at once
        BackendStandIn.route("POST", "/v2/sign/up", (r, p) -> {
            String mobile = p.get("mobile");
            JsonElement sent = BackendStandIn.data("sms.json").getAsJsonObject("sent").get(mobile);
            if (sent == null || !sent.getAsString().equals(p.get("verificationCode"))) return refuse(504, "请输入有效验证码");
            if (user("mobile", mobile) != null || BackendStandIn.findUser("account", mobile) != null) return refuse(1004, "该手机号已注册");
            JsonObject user = new JsonObject();
            user.addProperty("account", mobile);
            user.addProperty("password", p.get("password"));
            user.addProperty("token", "token-" + mobile);
            user.addProperty("id", "3" + mobile.substring(mobile.length() - 4));
            user.addProperty("name", mobile);
            user.addProperty("mobile", mobile);
            BackendStandIn.data("users.json").getAsJsonArray("users").add(user);
            return loggedIn(user);
        });
        // real-name check: the name and ID are accepted, the face check's token is one the face
        // stand-in passes, and the passed check marks the student certified (mem_info.json)
        BackendStandIn.route("GET", "/org/certification/state/check", (r, p) -> success(null));
        BackendStandIn.route("GET", "/org/ali/auth/token", (r, p) -> {
            JsonObject data = new JsonObject();
            data.addProperty("verifyToke", "rp-pass-" + p.get("idCard"));
            return success(data);
        });
        BackendStandIn.route("GET", "/org/update/certification/state", (r, p) -> {
            JsonObject vo = BackendStandIn.data("mem_info.json").getAsJsonObject("data").getAsJsonObject("memInfoVo");
            vo.addProperty("attestState", 1);
            vo.addProperty("idCard", p.get("idCard"));
            return success(null);
        });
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
        // binding a WeChat identity to the account of the u-token (a later WeChat login finds it)
        BackendStandIn.route("POST", "/org/bind/relation", (r, p) -> {
            JsonObject user = user("token", r.getHeader("u-token"));
            if (user == null) return refuse(1101, "登录已失效");
            user.addProperty("wechat", p.get("u"));
            return success(null);
        });
        // binding a number to the account of the u-token: the SMS code of that number
        BackendStandIn.route("POST", "/org/bind/mobile", (r, p) -> {
            JsonElement sent = BackendStandIn.data("sms.json").getAsJsonObject("sent").get(p.get("mobile"));
            if (sent == null || !sent.getAsString().equals(p.get("verificationCode"))) return refuse(504, "请输入有效验证码");
            JsonObject user = user("token", r.getHeader("u-token"));
            if (user == null) return refuse(1101, "登录已失效");
            user.addProperty("mobile", p.get("mobile"));
            JsonObject vo = BackendStandIn.data("mem_info.json").getAsJsonObject("data").getAsJsonObject("memInfoVo");
            vo.addProperty("mobile", p.get("mobile"));
            vo.addProperty("mobileState", "0");
            return success(null);
        });
        // activation: the account of the temporary token, with the SMS code of the number typed in, gets
        // its new password and that number, and is active from then on
        BackendStandIn.route("POST", "/v2/active/account", (r, p) -> {
            JsonObject user = user("token", p.get("temp-u-token"));
            if (user == null) return refuse(1101, "登录已失效");
            JsonElement sent = BackendStandIn.data("sms.json").getAsJsonObject("sent").get(p.get("mobile"));
            if (sent == null || !sent.getAsString().equals(p.get("verificationCode"))) return refuse(504, "请输入有效验证码");
            user.addProperty("password", p.get("newPassword"));
            user.addProperty("mobile", p.get("mobile"));
            user.addProperty("activeState", 1);
            return loggedIn(user);
        });
        // first login: the user of the u-token replaces the password it logged in with
        BackendStandIn.route("POST", "/v1/first/login/set/password", (r, p) -> {
            JsonObject user = user("token", r.getHeader("u-token"));
            if (user == null || !user.get("password").getAsString().equals(p.get("password"))) return refuse(1, "原密码错误");
            user.addProperty("password", p.get("newPassword"));
            user.addProperty("preLoginTime", 1L);
            return success(null);
        });
        // changing the bound number: a code to the old number (then checked), one to the new number
        BackendStandIn.route("POST", "/get/mem/sms/code", (r, p) -> {
            if (!"captcha-c1".equals(p.get("token"))) return refuse(1, "请先完成验证");
            MockResponse taken = boundElsewhere(r, p);
            if (taken != null) return taken;
            JsonObject sms = BackendStandIn.data("sms.json");
            sms.getAsJsonObject("sent").addProperty(p.get("mobile"), sms.get("code").getAsString());
            return success(null);
        });
        BackendStandIn.route("GET", "/v1/check/auth/code", (r, p) ->
                codeSent(p, "mobile", "verificationCode") ? success(null) : refuse(504, "请输入有效验证码"));
        BackendStandIn.route("GET", "/v1/change/user/mobile", (r, p) -> {
            JsonObject user = user("token", r.getHeader("u-token"));
            if (user == null || !p.get("unBindMobile").equals(String.valueOf(user.has("mobile") ? user.get("mobile").getAsString() : null))) return refuse(1101, "登录已失效");
            if (!codeSent(p, "unBindMobile", "unBindCode") || !codeSent(p, "bindMobile", "bindCode")) return refuse(504, "请输入有效验证码");
            return moveNumber(user, p.get("bindMobile"));
        });
        // taking over a number (the code of that number): from its account to the u-token's account,
        // or, while activating, to the temp-u-token's account; unbinding frees the number
        BackendStandIn.route("GET", "/org/fix/bind/mobile2", (r, p) -> codeSent(p, "mobile", "verificationCode")
                ? moveNumber(user("token", r.getHeader("u-token")), p.get("mobile")) : refuse(504, "请输入有效验证码"));
        BackendStandIn.route("GET", "/v2/active/rebind/mobile", (r, p) -> codeSent(p, "mobile", "verificationCode") // (RebindMobileViewModel: no temp-u-token, its u-token)
                ? moveNumber(user("token", p.containsKey("temp-u-token") ? p.get("temp-u-token") : r.getHeader("u-token")), p.get("mobile")) : refuse(504, "请输入有效验证码"));
        BackendStandIn.route("GET", "/org/unbind/mobile", (r, p) -> {
            if (!codeSent(p, "mobile", "verificationCode")) return refuse(504, "请输入有效验证码");
            JsonObject holder = user("mobile", p.get("mobile"));
            if (holder != null) holder.remove("mobile");
            return success(null);
        });
        // WeChat: the identity (the encrypted unionid "u") logs in once bound, else 1000 (no account yet)
        BackendStandIn.route("POST", "/v2/relation/login", (r, p) -> {
            JsonObject user = user("wechat", p.get("u"));
            if (user != null) return loggedIn(user);
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            body.addProperty("resultCode", 1000);
            body.addProperty("message", "该微信未绑定账号");
            return BackendStandIn.answer(body);
        });
    }

    /**
     * A code asked for by a logged-in or activating account (u-token / temp-u-token) for a number
     * that another account holds, other than to take it over (verifyType 3): 1004 with that
     * account, else null. CoreRoutes' /v2/get/sms/code asks here first.
     */
    static MockResponse boundElsewhere(RecordedRequest r, Map<String, String> p) {
        JsonObject asking = user("token", r.getHeader("u-token"));
        if (asking == null) asking = user("token", p.get("temp-u-token"));
        JsonObject holder = user("mobile", p.get("mobile"));
        if (asking == null || holder == null || holder == asking || "3".equals(p.get("verifyType"))) return null;
        JsonObject data = new JsonObject();
        data.add("account", holder.get("account"));
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("resultCode", 1004);
        body.addProperty("message", "该手机号已被注册");
        body.add("data", data);
        return BackendStandIn.answer(body);
    }

    private static boolean codeSent(Map<String, String> p, String mobileKey, String codeKey) {
        JsonElement sent = BackendStandIn.data("sms.json").getAsJsonObject("sent").get(String.valueOf(p.get(mobileKey)));
        return sent != null && sent.getAsString().equals(p.get(codeKey));
    }

    /** The number moves to the account (from the account that held it); the profile shows it bound. */
    private static MockResponse moveNumber(JsonObject to, String mobile) {
        JsonObject holder = user("mobile", mobile);
        if (holder != null) holder.remove("mobile");
        if (to == null) return refuse(1101, "登录已失效");
        to.addProperty("mobile", mobile);
        JsonObject vo = BackendStandIn.data("mem_info.json").getAsJsonObject("data").getAsJsonObject("memInfoVo");
        vo.addProperty("mobile", mobile);
        vo.addProperty("mobileState", "0");
        return success(null);
    }

    /** The user of users.json whose field has that value (users without the field are skipped). */
    private static JsonObject user(String key, String value) {
        for (JsonElement u : BackendStandIn.data("users.json").getAsJsonArray("users")) {
            JsonElement v = u.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) return u.getAsJsonObject();
        }
        return null;
    }

    /** The answer of a login: the user's token and id, an account that has logged in before (active unless marked "activeState": 0). */
    private static MockResponse loggedIn(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("token", user.get("token"));
        data.addProperty("userId", user.get("id").getAsLong());
        data.add("account", user.get("account"));
        data.add("mobile", user.get("mobile"));
        data.addProperty("activeState", user.has("activeState") ? user.get("activeState").getAsInt() : 1);
        data.addProperty("mobileState", "1");
        data.addProperty("preLoginTime", 1L);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("resultCode", 0);
        body.add("data", data);
        return BackendStandIn.answer(body);
    }

    private static MockResponse success(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("resultCode", 0);
        if (data != null) body.add("data", data);
        return BackendStandIn.answer(body);
    }

    /** A refused login: HTTP 400 with the result code, as the app's login error interceptor reads it. */
    private static MockResponse refuse(int code, String message) {
        return new MockResponse().setResponseCode(400)
                .setBody("{\"success\":false,\"resultCode\":" + code + ",\"message\":\"" + message + "\"}");
    }
}
