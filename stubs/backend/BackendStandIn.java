package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.ApiUrls;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 (okhttp's MockWebServer) that
 * answers the paths the app calls from small JSON files in src/main/assets/backend/.
 *
 * The setting: {@link #start()} starts the server and points every base of {@link ApiUrls} (each
 * static String field holding an http(s) URL) at it, as http://127.0.0.1:PORT/&lt;field name&gt;.
 * Call it before the app's first request (LaunchApp and the tests do). A route is matched on the
 * path after that first segment, without the query, e.g. "/v1/version/update".
 *
 * Adding a route is one line in {@link #routes()} plus one data file:
 *   get("/v1/version/update", "version_update.json");      // answers the file
 *   post("/org/mem/nickname", "mem_info.json", "data.memInfoVo");  // merges the posted fields
 *        into that object of the file, so a later read of the file shows them (kept in memory)
 * Logins are checked against users.json ({@link #login}), tokens by {@link #tokenCheck}.
 */
public final class BackendStandIn {
    public interface Handler {
        MockResponse handle(RecordedRequest request, Map<String, String> params);
    }

    private static MockWebServer server;
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static final Map<String, JsonObject> FILES = new HashMap<>();
    private static Path dataDir = Paths.get(System.getProperty("backend.data", "src/main/assets/backend"));

    private BackendStandIn() {
    }

    private static void routes() {
        tokenCheck("/v1/check/login/status");
        get("/org/mem/info", "mem_info.json");
        login("/v2/login");
        get("/region/list", "region_list.json");
        // pay: orders o1001..o1003 (order_check.json keeps each order's status; WeChat's payment
        // notice, which WeChat's server sends to the backend, sets it); paying any order held and buying now: MineRoutes
        get("/order/detail/1/o1001", "order_detail.json");
        get("/order/detail/1/o1002", "order_detail.json");
        get("/pay/config", "pay_config.json");
        ROUTES.put("POST /pay/info/1/o1002", (r, p) -> ok(read("pay_info.json")));
        ROUTES.put("GET /order/check", (r, p) -> ok(read("order_check.json").getAsJsonObject(p.get("orderId"))));
        post("/pay/wechat/notify/o1002", "order_check.json", "o1002.data");
        get("/product/detail", "product_detail.json");
        get("/order/detail/1/c3002", "product_detail.json"); // two copies read a product's detail there
        ROUTES.put("POST /pay/info/1/c3002", (r, p) -> ok(read("products_pay.json"))); // two copies pay a product there
        ROUTES.put("POST /order/pay/c3002", (r, p) -> ok(read("products_pay.json")));
        // the project screens
        post("/exam/todo", "exam_todo.json");
        post("/exam/submit", "exam_todo.json", "data.memExam");
        get("/project/center/exam/v2/list", "exam_list.json");
        get("/v1/stage/detail6/stage/detail/item3", "stage_detail_exam.json");
        ProjectARoutes.register();
        ProjectBRoutes.register();
        OpenRoutes.register();
        AppRoutes.register();
        MineAccountRoutes.register();
        // core
        get("/todo/thing", "todo_thing.json");
        get("/v1/study/communication/groups", "study_talk_groups.json");
        CoreRoutes.register();
        MineRoutes.register();
        // the mine tab's screens
        get("/study/record/category", "study_record_category.json");
        // the study hours of a year and its records: MineRoutes
        get("/system/message/list", "system_message_list.json");
        get("/user/info", "user_info.json");
        get("/info/record", "info_record.json");
        // the basic-info form posts codes; the read holds the gender as {code, value} and the other coded fields' names
        // beside them ("politicalStatusName", "dutiesName"): the names the stand-in's dictionaries give the codes
        // (dicts.json; duties and rank those of face_project.json "engNames", which /eng/name answers)
        route("POST", "/update/base/info", (r, p) -> {
            JsonObject user = at(read("user_info.json"), "data.user");
            p.forEach((k, v) -> {
                if (user.get(k) instanceof JsonObject) user.getAsJsonObject(k).addProperty("code", v);
                else user.addProperty(k, v);
                JsonElement dict = read("dicts.json").has(k) ? read("dicts.json").get(k) : read("face_project.json").getAsJsonObject("engNames").get(k);
                for (JsonElement c : dict == null ? new com.google.gson.JsonArray() : dict.getAsJsonArray()) {
                    if (!v.equals(c.getAsJsonObject().get("id").getAsString())) continue;
                    if (user.get(k) instanceof JsonObject) user.getAsJsonObject(k).add("value", c.getAsJsonObject().get("name"));
                    else user.add(k + "Name", c.getAsJsonObject().get("name"));
                }
            });
            return ok(json("{\"success\":true,\"resultCode\":0,\"message\":\"ok\"}"));
        });
        // business and other info: each posted dictId's value kept in the student's dictionary values
        // (a dropdown's value is one of its children (dicts.json), kept as that child under the dropdown)
        route("POST", "/update/business", (r, p) -> {
            com.google.gson.JsonArray dicts = at(read("user_info.json"), "data.user").getAsJsonArray("studentDicts");
            p.forEach((k, v) -> {
                if (k.equals("studentId")) return;
                JsonObject dict = null;
                for (JsonElement d : dicts) {
                    JsonObject o = d.getAsJsonObject();
                    if (k.equals(o.get("dictId").getAsString()) || o.has("pid") && k.equals(o.get("pid").getAsString())) dict = o;
                }
                if (dict == null) dicts.add(dict = new JsonObject());
                dict.addProperty("dictId", k);
                dict.addProperty("contents", v);
                for (JsonElement i : read("info_record.json").getAsJsonArray("data")) { // a date item: the day, kept as its dateTime
                    if (k.equals(i.getAsJsonObject().get("dictId").getAsString()) && i.getAsJsonObject().get("dictType").getAsInt() == 2 && !v.isEmpty()) {
                        dict.remove("contents");
                        dict.addProperty("dateTime", java.time.LocalDate.parse(v).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                    }
                }
                if (!read("dicts.json").has(k)) return;
                for (JsonElement c : read("dicts.json").getAsJsonArray(k)) {
                    if (!v.equals(c.getAsJsonObject().get("id").getAsString())) continue;
                    dict.addProperty("dictId", v);
                    dict.addProperty("pid", k);
                    dict.add("name", c.getAsJsonObject().get("name"));
                }
            });
            return ok(json("{\"success\":true,\"resultCode\":0,\"message\":\"ok\"}"));
        });
        get("/train/experience/list", "train_experience_list.json");
        // a declaration by its id (train_experience_desc.json; one declared in the app: MineRoutes keeps it there)
        route("GET", "/train/experience/Desc/*", (r, p) -> {
            String path = r.getRequestUrl().encodedPath();
            JsonObject body = json("{\"success\":true,\"resultCode\":0}");
            body.add("data", read("train_experience_desc.json").get(path.substring(path.lastIndexOf('/') + 1)));
            return body.get("data") == null ? new MockResponse().setResponseCode(404) : ok(body);
        });
        // the cart: DELETE takes the comma-joined dataIds off their seller groups
        get("/shopping/cart", "shopping_cart.json");
        route("DELETE", "/shopping/cart", (r, p) -> {
            java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(p.get("dataIds")).split(","));
            for (JsonElement group : read("shopping_cart.json").getAsJsonArray("data")) {
                java.util.Iterator<JsonElement> it = group.getAsJsonObject().getAsJsonArray("products").iterator();
                while (it.hasNext()) if (ids.contains(it.next().getAsJsonObject().get("dataId").getAsString())) it.remove();
            }
            return ok(json("{\"success\":true,\"resultCode\":0,\"message\":\"ok\"}"));
        });
    }

    /** A POST answered with the whole file (a read that is sent as a form). */
    public static void post(String path, String file) {
        ROUTES.put("POST " + path, (r, p) -> ok(read(file)));
    }

    /** Starts the server (once) and points ApiUrls at it; returns its base URL. */
    public static synchronized String start() {
        try {
            if (server == null) {
                routes();
                server = new MockWebServer();
                server.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        return BackendStandIn.dispatch(request);
                    }
                });
                server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            }
            String base = "http://127.0.0.1:" + server.getPort();
            for (Field f : ApiUrls.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class
                        && String.valueOf(f.get(null)).startsWith("http")) {
                    f.set(null, base + "/" + f.getName());
                }
            }
            app.util.ObsUploader.endPointBase = base; // the cloud store's uploads (PUT /<bucket>/<key>) come here too
            return base;
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** A route answered by code (method "GET" or "POST"). */
    public static void route(String method, String path, Handler handler) {
        ROUTES.put(method + " " + path, handler);
    }

    /** The data file as kept in memory (changes made to it stay for later reads). */
    public static JsonObject data(String file) {
        return read(file);
    }

    public static MockResponse answer(JsonObject body) {
        return ok(body);
    }

    public static void get(String path, String file) {
        ROUTES.put("GET " + path, (r, p) -> ok(read(file)));
    }

    public static void post(String path, String file, String objectPath) {
        ROUTES.put("POST " + path, (r, p) -> {
            JsonObject target = at(read(file), objectPath);
            for (Map.Entry<String, String> e : p.entrySet()) target.addProperty(e.getKey(), e.getValue());
            return ok(json("{\"success\":true,\"resultCode\":0,\"message\":\"ok\"}"));
        });
    }

    /** Password login: account and password (form, query or JSON) against users.json. */
    public static void login(String path) {
        Handler h = (r, p) -> {
            // the login screens of the mine part post the account as "username"; an account or a mobile number logs in
            String name = p.containsKey("account") ? p.get("account") : p.get("username");
            JsonObject user = findUser("account", name) != null ? findUser("account", name) : findUser("mobile", name);
            if (user == null) {
                return new MockResponse().setResponseCode(400).setBody("{\"success\":false,\"resultCode\":1000,\"message\":\"账号或密码错误\"}");
            }
            // wrong passwords are counted per account ("wrongTimes"): 1003 with the tries left, the fifth
            // freezes the account for 15 minutes (1002, whatever password comes next)
            int wrong = user.has("wrongTimes") ? user.get("wrongTimes").getAsInt() : 0;
            if (wrong < 5 && !user.get("password").getAsString().equals(p.get("password"))) user.addProperty("wrongTimes", ++wrong);
            else if (wrong < 5) user.remove("wrongTimes");
            if (user.has("wrongTimes")) {
                return new MockResponse().setResponseCode(400).setBody("{\"success\":false,\"resultCode\":" + (wrong >= 5 ? 1002 : 1003)
                        + ",\"data\":{\"wrongTimes\":" + wrong + ",\"tryTimesLeft\":" + (5 - wrong) + ",\"loginAfter\":15}}");
            }
            JsonObject data = new JsonObject();
            data.add("token", user.get("token"));
            data.add("id", user.get("id"));
            // as the mine part's password login reads them: an active account that has logged in before
            data.addProperty("userId", user.get("id").getAsLong());
            data.add("account", user.get("account"));
            // a user marked "activeState": 0 is not activated yet (its known number in "mobile")
            data.addProperty("activeState", user.has("activeState") ? user.get("activeState").getAsInt() : 1);
            if (user.has("mobile")) data.add("mobile", user.get("mobile"));
            data.addProperty("mobileState", user.has("mobile") ? "0" : "1");
            // a user marked "preLoginTime": 0 logs in for the first time (and must set a new password)
            data.addProperty("preLoginTime", user.has("preLoginTime") ? user.get("preLoginTime").getAsLong() : 1L);
            JsonObject body = json("{\"success\":true,\"resultCode\":0}");
            body.add("data", data);
            return ok(body);
        };
        ROUTES.put("POST " + path, h);
        ROUTES.put("GET " + path, h);
    }

    /** Token check: resultCode 0 when the u-token header belongs to a user of users.json, else 1101. */
    public static void tokenCheck(String path) {
        ROUTES.put("GET " + path, (r, p) -> findUser("token", r.getHeader("u-token")) != null
                ? ok(json("{\"success\":true,\"resultCode\":0}"))
                : ok(json("{\"success\":false,\"resultCode\":1101,\"message\":\"登录已失效\"}")));
    }

    /** A user of users.json (for tests: to store a login the way the login screen does). */
    public static JsonObject findUser(String key, String value) {
        if (value == null) return null;
        for (JsonElement u : read("users.json").getAsJsonArray("users")) {
            if (u.getAsJsonObject().has(key) && value.equals(u.getAsJsonObject().get(key).getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    private static MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String rest = path.indexOf('/', 1) > 0 ? path.substring(path.indexOf('/', 1)) : path;
        Handler h = ROUTES.get(request.getMethod() + " " + rest);
        // a route ending in "*" takes every path it begins (e.g. files uploaded under their own names)
        for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
            String key = e.getKey();
            if (h == null && key.endsWith("*") && (request.getMethod() + " " + rest).startsWith(key.substring(0, key.length() - 1))) h = e.getValue();
        }
        if (h == null) {
            return new MockResponse().setResponseCode(404).setBody("{\"success\":false,\"resultCode\":404,\"message\":\"no route " + rest + "\"}");
        }
        return h.handle(request, params(request));
    }

    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String name : request.getRequestUrl().queryParameterNames()) p.put(name, request.getRequestUrl().queryParameter(name));
        // a multipart upload (a picture) is left whole for its route to read
        String body = String.valueOf(request.getHeader("Content-Type")).startsWith("multipart/") ? "" : request.getBody().readUtf8();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (!body.isEmpty() && !"PUT".equals(request.getMethod())) { // a PUT carries a file
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return p;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static synchronized JsonObject read(String file) {
        return FILES.computeIfAbsent(file, f -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(f)), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("backend data file missing: " + f, e);
            }
        });
    }

    private static JsonObject at(JsonObject root, String objectPath) {
        JsonObject o = root;
        if (objectPath != null && !objectPath.isEmpty()) {
            for (String key : objectPath.split("\\.")) o = o.getAsJsonObject(key);
        }
        return o;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static MockResponse ok(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(new Gson().toJson(body));
    }
}
