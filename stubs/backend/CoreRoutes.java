package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Routes of the core screens: an SMS code "sent" to a phone (kept per phone in sms.json; the code
 * is the file's "code", which a test reads as the user would read the SMS) and account
 * registration, which checks that code and adds the account to users.json, so that it can log in;
 * and the password login of the legacy login screen; the live-course list (live_list.json, "range"
 * 1 = the user's own courses, "progressState" 1 going / 2 not started / 3 finished / -1 all, "name"
 * a keyword), paged by pageNum/pageSize; the open studios (open_studios.json: categories, the list by
 * "insName" keyword and "categoryId", a like that counts once per studio, the user's studios by
 * "checkStuState", the check before a studio's page opens); a live class's title and entry by
 * nickname and class password (live_rooms.json by course id; a wrong password is answered with
 * type "2", as the entry screen reads it); the news list whose first item is the study tab's
 * questionnaire (information.json) and the user's answer state of that questionnaire; the token
 * check of the timed live room; the slider captcha (the piece fits at x 100 ± 6 of the picture
 * with code c1; a fit gives the token "captcha-c1"), the SMS code sent only with that token, its
 * check, and a forgotten password reset by mobile and SMS code; the partner (enaea) platform's
 * login (enaea.json: MD5 password, wrong tries counted per account, frozen from the fifth; an SMS
 * code to the account's phone logs in too) and the app's auto-login by the partner's access token;
 * the face check of a sign-in or exam (face_checks.json: the verify token issued per work id, which
 * the face stand-in passes or fails by its prefix; the result the app reports is kept in "checked").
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
        BackendStandIn.route("POST", "/enaea/login", (r, p) -> {
            JsonObject account = enaea("account", p.get("j_username"));
            JsonObject body = new JsonObject();
            if (account == null) {
                body.addProperty("code", 111);
                return BackendStandIn.answer(body);
            }
            int wrong = account.get("wrongTime").getAsInt();
            if (wrong >= 5 || !account.get("password").getAsString().equals(p.get("j_password"))) {
                account.addProperty("wrongTime", ++wrong);
                body.addProperty("code", 101);
                body.addProperty("wrongTime", wrong);
                body.addProperty("tryTimesLeft", Math.max(0, 5 - wrong));
                return BackendStandIn.answer(body);
            }
            account.addProperty("wrongTime", 0);
            body.addProperty("code", 0);
            JsonObject data = new JsonObject();
            data.add("map", account.get("map"));
            body.add("data", data);
            return BackendStandIn.answer(body);
        });
        BackendStandIn.route("GET", "/third/mobile/verify/code", (r, p) -> {
            JsonObject body = new JsonObject();
            boolean known = enaea("account", p.get("mobile")) != null;
            if (known) smsSend(p.get("mobile"));
            body.addProperty("code", known ? 0 : 111);
            body.addProperty("message", known ? "验证码已发送" : "该手机号未绑定账号");
            return BackendStandIn.answer(body);
        });
        BackendStandIn.route("POST", "/third/mobile/verify/login", (r, p) -> {
            JsonObject body = new JsonObject();
            JsonObject account = enaea("account", p.get("mobile"));
            if (account == null || !smsSent(p.get("mobile"), p.get("verifycode"))) {
                body.addProperty("code", 1);
                body.addProperty("message", "验证码错误");
                return BackendStandIn.answer(body);
            }
            body.addProperty("code", 0);
            JsonObject data = new JsonObject(), map = new JsonObject();
            map.add("userName", account.get("account"));
            map.add("md5pwd", account.get("password"));
            data.add("map", map);
            body.add("data", data);
            return BackendStandIn.answer(body);
        });
        BackendStandIn.route("POST", "/auto/login", (r, p) -> {
            for (JsonElement e : BackendStandIn.data("enaea.json").getAsJsonArray("accounts")) {
                JsonObject map = e.getAsJsonObject().getAsJsonObject("map");
                if (!map.get("access_token").getAsString().equals(p.get("accessToken"))) continue;
                JsonObject user = BackendStandIn.findUser("account", e.getAsJsonObject().get("appAccount").getAsString());
                JsonObject token = new JsonObject();
                token.add("token", user.get("token"));
                return data(token);
            }
            return answer(false, "授权失败");
        });
        BackendStandIn.route("GET", "/face/recognized/token", (r, p) -> {
            JsonElement token = BackendStandIn.data("face_checks.json").getAsJsonObject("works").get(String.valueOf(p.get("workId")));
            if (token == null) return answer(false, "未找到考试信息");
            JsonObject data = new JsonObject();
            data.add("verifyToke", token);
            return data(data);
        });
        BackendStandIn.route("POST", "/face/recognized/result", (r, p) -> {
            JsonObject checks = BackendStandIn.data("face_checks.json");
            JsonElement token = checks.getAsJsonObject("works").get(String.valueOf(p.get("workId")));
            if (token == null) return answer(false, "未找到考试信息");
            int status = token.getAsString().startsWith("rp-pass-") ? 1 : 2;
            checks.getAsJsonObject("checked").addProperty(p.get("workId"), status);
            JsonObject data = new JsonObject();
            data.addProperty("verifyStatus", status);
            return data(data);
        });
        BackendStandIn.route("GET", "/live/list/2", (r, p) -> liveList(p));
        BackendStandIn.route("GET", "/teacher/v1/category",
                (r, p) -> BackendStandIn.answer(BackendStandIn.data("open_studios.json").getAsJsonObject("categories")));
        BackendStandIn.route("GET", "/org/open/studio/list", (r, p) -> {
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            for (JsonElement e : BackendStandIn.data("open_studios.json").getAsJsonArray("studios")) {
                JsonObject s = e.getAsJsonObject();
                if (p.get("insName") != null && !s.get("insName").getAsString().contains(p.get("insName"))) continue;
                if (p.get("categoryId") != null && !p.get("categoryId").equals(s.get("categoryIds").getAsString())) continue;
                rows.add(s);
            }
            return BackendStandIn.answer(page(rows, p));
        });
        for (String id : new String[]{"s601", "s602", "s603"}) {
            BackendStandIn.route("GET", "/org/studio/verification/" + id, (r, p) -> answer(true, "ok"));
        }
        for (String course : BackendStandIn.data("live_rooms.json").keySet()) {
            BackendStandIn.route("GET", "/live/desc/1/" + course, (r, p) -> {
                JsonObject body = answerBody(true, "ok"), data = new JsonObject(), live = new JsonObject();
                live.add("name", BackendStandIn.data("live_rooms.json").getAsJsonObject(course).get("name"));
                data.add("live", live);
                body.add("data", data);
                return BackendStandIn.answer(body);
            });
        }
        BackendStandIn.route("GET", "/password/into/live", (r, p) -> {
            JsonObject course = BackendStandIn.data("live_rooms.json").getAsJsonObject(p.get("courseId"));
            if (course == null) return answer(false, "直播不存在");
            JsonObject room = course.getAsJsonObject("room").deepCopy();
            if (!course.get("password").getAsString().equals(p.get("password"))) room.addProperty("type", "2");
            JsonObject body = answerBody(true, "ok");
            body.add("data", room);
            return BackendStandIn.answer(body);
        });
        BackendStandIn.get("/information", "information.json");
        BackendStandIn.tokenCheck("/v1/tokenCheck");
        BackendStandIn.route("GET", "/behavior/verify/pic", (r, p) -> data(BackendStandIn.data("sms.json").getAsJsonObject("captcha")));
        BackendStandIn.route("GET", "/captcha/slider/pic/*", (r, p) -> { // its pictures (290x150 bg1.png: the hole at x 100; dg1.png: the piece)
            try {
                return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(java.nio.file.Files.readAllBytes(
                        java.nio.file.Paths.get(System.getProperty("backend.data", "src/main/assets/backend"), r.getRequestUrl().pathSegments().get(r.getRequestUrl().pathSize() - 1)))));
            } catch (java.io.IOException e) {
                return new okhttp3.mockwebserver.MockResponse().setResponseCode(404);
            }
        });
        BackendStandIn.route("GET", "/behavior/verify/verify/position", (r, p) -> {
            int x = Integer.parseInt(p.getOrDefault("x", "-1"));
            if (!"c1".equals(p.get("code")) || Math.abs(x - 100) > 6) return answer(false, "验证失败");
            JsonObject token = new JsonObject();
            token.addProperty("token", "captcha-c1");
            return data(token);
        });
        BackendStandIn.route("POST", "/v2/get/sms/code", (r, p) -> {
            if (!"captcha-c1".equals(p.get("token"))) return answer(false, "请先完成验证");
            okhttp3.mockwebserver.MockResponse taken = MineAccountRoutes.boundElsewhere(r, p); // a number of another account
            if (taken != null) return taken;
            JsonObject sms = BackendStandIn.data("sms.json");
            sms.getAsJsonObject("sent").addProperty(p.get("mobile"), sms.get("code").getAsString());
            JsonObject type = new JsonObject();
            type.addProperty("codeType", 0);
            return data(type);
        });
        BackendStandIn.route("GET", "/v1/verification/sms", (r, p) -> answer(smsSent(p.get("mobile"), p.get("smsCode")), "验证码错误"));
        BackendStandIn.route("GET", "/v1/update/password", (r, p) -> {
            if (!smsSent(p.get("mobile"), p.get("verificationCode"))) return answer(false, "验证码错误");
            for (JsonElement u : BackendStandIn.data("users.json").getAsJsonArray("users")) {
                JsonElement mobile = u.getAsJsonObject().get("mobile");
                if (mobile != null && mobile.getAsString().equals(p.get("mobile"))) {
                    u.getAsJsonObject().addProperty("password", p.get("password"));
                    return answer(true, "密码已重置");
                }
            }
            return answer(false, "该手机号未注册");
        });
        BackendStandIn.route("GET", "/question/wj/appraise/state/6317fd5d0f6f1f001b01f1b8", (r, p) -> answer(true, "ok"));
        BackendStandIn.route("GET", "/v1/my/studio/list", (r, p) -> {
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            for (JsonElement e : BackendStandIn.data("open_studios.json").getAsJsonArray("mine")) {
                if (e.getAsJsonObject().get("state").getAsString().equals(p.get("checkStuState"))) rows.add(e);
            }
            return BackendStandIn.answer(page(rows, p));
        });
        BackendStandIn.route("GET", "/org/thumbs/up", (r, p) -> {
            for (JsonElement e : BackendStandIn.data("open_studios.json").getAsJsonArray("studios")) {
                JsonObject s = e.getAsJsonObject();
                if (!s.get("id").getAsString().equals(p.get("orgId"))) continue;
                if (s.get("studentLikeState").getAsInt() == 1) {
                    s.addProperty("praiseNum", s.get("praiseNum").getAsInt() + 1);
                    s.addProperty("studentLikeState", 0);
                }
                JsonObject body = answerBody(true, "ok");
                JsonObject size = new JsonObject();
                size.add("size", s.get("praiseNum"));
                body.add("data", size);
                return BackendStandIn.answer(body);
            }
            return answer(false, "工作室不存在");
        });
    }

    private static okhttp3.mockwebserver.MockResponse liveList(java.util.Map<String, String> p) {
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (JsonElement e : BackendStandIn.data("live_list.json").getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            String state = p.getOrDefault("progressState", "-1");
            if ("1".equals(p.get("range")) && !c.get("mine").getAsBoolean()) continue;
            if (!"-1".equals(state) && !state.equals(c.get("progressState").getAsString())) continue;
            if (p.get("name") != null && !c.get("name").getAsString().contains(p.get("name"))) continue;
            rows.add(c);
        }
        return BackendStandIn.answer(page(rows, p));
    }

    /** One page (pageNum, pageSize) of the rows as "data", their number as page.totalCount. */
    private static JsonObject page(com.google.gson.JsonArray rows, java.util.Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int from = (Integer.parseInt(p.getOrDefault("pageNum", "1")) - 1) * size;
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) page.add(rows.get(i));
        JsonObject body = answerBody(true, "ok");
        body.add("data", page);
        JsonObject total = new JsonObject();
        total.addProperty("totalCount", rows.size());
        body.add("page", total);
        return body;
    }

    private static JsonObject enaea(String key, String value) {
        for (JsonElement e : BackendStandIn.data("enaea.json").getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void smsSend(String mobile) {
        JsonObject sms = BackendStandIn.data("sms.json");
        sms.getAsJsonObject("sent").addProperty(mobile, sms.get("code").getAsString());
    }

    private static boolean smsSent(String mobile, String code) {
        JsonElement sent = BackendStandIn.data("sms.json").getAsJsonObject("sent").get(String.valueOf(mobile));
        return sent != null && sent.getAsString().equals(code);
    }

    private static okhttp3.mockwebserver.MockResponse data(JsonObject data) {
        JsonObject body = answerBody(true, "ok");
        body.add("data", data);
        return BackendStandIn.answer(body);
    }

    private static okhttp3.mockwebserver.MockResponse answer(boolean success, String message) {
        return BackendStandIn.answer(answerBody(success, message));
    }

    private static JsonObject answerBody(boolean success, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("resultCode", success ? 0 : 1);
        body.addProperty("message", message);
        return body;
    }
}
