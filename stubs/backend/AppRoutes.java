package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes of the app part: where entering a project or a studio leads (project_entrance.json, by id
 * in the path), the home of a project entered into a class (project_home.json "homes", an open project's class the one joined), and study
 * time keeping (study_progress.json): each video's progress upload is kept under "progress" by video
 * id and answered with the play position and its share of the video's length (0..1, as the lesson
 * menus read it), or, from a page with no play position (-1), counted as one more
 * minute of the course under "minutes"; either answers whether the project's time limit (the request's
 * "timeLimit" minutes) is reached. Each minute of live timing adds one to the course's count under "timing".
 */
final class AppRoutes {
    private static final String ENTRANCE = "project_entrance.json";
    private static final String STUDY = "study_progress.json";
    private static final String VERSION = "version_update.json";
    private static final String MEETING = "hw_meeting.json";
    private static final String CERTIFICATES = "certificates.json";
    private static final String FILES = "files.json";

    private AppRoutes() {
    }

    static void register() {
        registerAppRoutes();
        for (Map.Entry<String, com.google.gson.JsonElement> e : BackendStandIn.data(ENTRANCE).getAsJsonObject("projects").entrySet()) {
            BackendStandIn.route("GET", "/v1/project/enroll/index/handle/" + e.getKey(),
                    (r, p) -> answer(true, null, e.getValue().getAsJsonObject()));
        }
        // the home of a project (project_home.json "homes": name and class, stages, latest operation), answered for the class
        // the member has entered: its entrance in project_entrance.json, or an open project's (open_projects.json), which
        // joining a class or binding a study card sets
        for (String project : BackendStandIn.data("project_home.json").getAsJsonObject("homes").keySet()) {
            JsonObject home = BackendStandIn.data("project_home.json").getAsJsonObject("homes").getAsJsonObject(project);
            BackendStandIn.route("GET", "/v1/name/project/and/class" + project + "/name/project/and/class/classid*",
                    (r, p) -> entered(project, r) ? BackendStandIn.answer(info(project, home)) : noHome(r));
            BackendStandIn.route("GET", "/v2/stage/list" + project + "/stage/list/segment/classid*",
                    (r, p) -> entered(project, r) ? BackendStandIn.answer(home.getAsJsonObject("stages")) : noHome(r));
            BackendStandIn.route("GET", "/business/latestopera" + project, (r, p) -> BackendStandIn.answer(home.getAsJsonObject("latest")));
        }
        for (Map.Entry<String, com.google.gson.JsonElement> e : BackendStandIn.data(ENTRANCE).getAsJsonObject("studios").entrySet()) {
            BackendStandIn.route("GET", "/org/studio/verification/" + e.getKey(),
                    (r, p) -> answer(e.getValue().getAsBoolean(), e.getValue().getAsBoolean() ? null : "工作室已关闭", null));
        }
        BackendStandIn.route("POST", "/v1/course/study/progress", (r, p) -> {
            long position = Long.parseLong(p.get("playProgress"));
            int limit = p.containsKey("timeLimit") ? Integer.parseInt(p.get("timeLimit")) : -1;
            JsonObject data = new JsonObject();
            if (position < 0) { // a page without a play position (a course timed by its clock): one minute studied
                JsonObject minutes = BackendStandIn.data(STUDY).getAsJsonObject("minutes");
                int studied = (minutes.has(p.get("courseId")) ? minutes.get(p.get("courseId")).getAsInt() : 0) + 1;
                minutes.addProperty(p.get("courseId"), studied);
                data.addProperty("validProgress", limit > 0 && studied >= limit ? 1 : 0);
                data.addProperty("showTimeLimitFlag", limit > 0 && studied >= limit);
                return answer(true, null, data);
            }
            JsonObject video = BackendStandIn.data(STUDY).getAsJsonObject("videos").getAsJsonObject(p.get("videoId"));
            if (video == null) return answer(false, "视频不存在", null);
            JsonObject kept = new JsonObject();
            p.forEach(kept::addProperty);
            BackendStandIn.data(STUDY).getAsJsonObject("progress").add(p.get("videoId"), kept);
            // the project's time limit (minutes, "timeLimit" of its course params) reached by the play position
            data.addProperty("validProgress", limit > 0 && position >= limit * 60L ? 1 : 0);
            data.addProperty("showTimeLimitFlag", limit > 0 && position >= limit * 60L);
            data.addProperty("videoProgress", String.valueOf(position));
            data.addProperty("progress", String.valueOf(Math.min(1.0, (double) position / video.get("length").getAsLong())));
            return answer(true, null, data);
        });
        // ApiUrls.liveTimingUrl appends the course id to the path as it is: the lives counted so far, the study tab's
        // (live_list.json) and the projects' (project_lives.json)
        java.util.Set<String> lives = new java.util.TreeSet<>(BackendStandIn.data(STUDY).getAsJsonObject("timing").keySet());
        BackendStandIn.data("live_list.json").getAsJsonArray("courses").forEach(l -> lives.add(l.getAsJsonObject().get("id").getAsString()));
        BackendStandIn.data("project_lives.json").getAsJsonArray("lives").forEach(l -> lives.add(l.getAsJsonObject().get("id").getAsString()));
        for (String course : lives) {
            BackendStandIn.route("POST", "/live/timing" + course, (r, p) -> {
                JsonObject timing = BackendStandIn.data(STUDY).getAsJsonObject("timing");
                timing.addProperty(course, (timing.has(course) ? timing.get(course).getAsInt() : 0) + 1);
                return answer(true, null, null);
            });
        }
    }

    /** Whether the path's class (after "classid") is the one the member has entered the project into (entrance type 1). */
    private static boolean entered(String project, okhttp3.mockwebserver.RecordedRequest r) {
        JsonObject open = BackendStandIn.data("open_projects.json").getAsJsonObject("projects").getAsJsonObject(project);
        JsonObject entrance = open != null ? open.getAsJsonObject("entrance")
                : BackendStandIn.data(ENTRANCE).getAsJsonObject("projects").getAsJsonObject(project);
        String path = r.getRequestUrl().encodedPath();
        return entrance != null && entrance.get("type").getAsInt() == 1
                && path.substring(path.lastIndexOf("classid") + "classid".length()).equals(entrance.get("classId").getAsString());
    }

    /** The home's name and class: an open project's class is the one joined (open_projects.json "classes"). */
    private static JsonObject info(String project, JsonObject home) {
        JsonObject info = home.getAsJsonObject("info").deepCopy();
        JsonObject open = BackendStandIn.data("open_projects.json").getAsJsonObject("projects").getAsJsonObject(project);
        for (com.google.gson.JsonElement c : open == null ? new com.google.gson.JsonArray() : open.getAsJsonArray("classes")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(open.getAsJsonObject("entrance").get("classId").getAsString())) {
                info.getAsJsonObject("data").add("className", c.getAsJsonObject().get("name"));
            }
        }
        return info;
    }

    private static okhttp3.mockwebserver.MockResponse noHome(okhttp3.mockwebserver.RecordedRequest r) {
        return new okhttp3.mockwebserver.MockResponse().setResponseCode(404)
                .setBody("{\"success\":false,\"resultCode\":404,\"message\":\"not in this class: " + r.getRequestUrl().encodedPath() + "\"}");
    }

    private static void registerAppRoutes() {
        BackendStandIn.route("GET", "/v1/version/update", (r, p) -> {
            JsonObject latest = BackendStandIn.data(VERSION).getAsJsonObject("latest");
            JsonObject data = new JsonObject();
            if (older(p.get("versionNum"), latest.get("versionNum").getAsString())) {
                JsonObject vo = latest.deepCopy();
                vo.addProperty("downloadUrl", r.getRequestUrl().resolve(latest.get("downloadUrl").getAsString()).toString());
                data.add("vo", vo);
            }
            return answer(true, null, data);
        });
        java.io.File[] files = Paths.get(System.getProperty("backend.data", "src/main/assets/backend"), "files").toFile().listFiles();
        for (java.io.File f : files) {
            BackendStandIn.route("GET", "/files/" + f.getName(), (r, p) -> file(r, f.getName()));
        }
        // the file host: a stored file by its id (files.json names it under files/), whatever the signature after it;
        // a picture the app uploaded (kept by its address in open_projects.json "pictures")
        BackendStandIn.route("GET", "/file/*", (r, p) -> {
            String id = r.getRequestUrl().pathSegments().get(2);
            return BackendStandIn.data(FILES).has(id) ? file(r, BackendStandIn.data(FILES).get(id).getAsString())
                    : new okhttp3.mockwebserver.MockResponse().setResponseCode(404);
        });
        BackendStandIn.route("GET", "/pictures/*", (r, p) -> {
            com.google.gson.JsonElement picture = BackendStandIn.data("open_projects.json").getAsJsonObject("pictures")
                    .get(r.getRequestUrl().newBuilder().query(null).build().toString());
            return picture == null ? new okhttp3.mockwebserver.MockResponse().setResponseCode(404)
                    : bytes(r, java.util.Base64.getDecoder().decode(picture.getAsString()));
        });
        // a face-to-face class's certificate ("projectId" is the class's subId): its image and thumbnail, served from files/
        BackendStandIn.route("GET", "/certificate", (r, p) -> {
            JsonObject certificate = BackendStandIn.data(CERTIFICATES).getAsJsonObject(p.get("projectId"));
            if (certificate == null) return answer(false, "证书未生成", null);
            JsonObject info = new JsonObject();
            for (String key : certificate.keySet()) {
                info.addProperty(key, r.getRequestUrl().resolve(certificate.get(key).getAsString()).toString());
            }
            JsonObject data = new JsonObject();
            data.add("certificateInfo", info);
            return answer(true, null, data);
        });
        BackendStandIn.route("GET", "/hw/meeting/login/info", (r, p) -> {
            JsonObject user = BackendStandIn.findUser("token", r.getHeader("u-token"));
            if (user == null) return answer(false, "登录已失效", null);
            JsonObject meeting = BackendStandIn.data(MEETING);
            JsonObject data = new JsonObject();
            data.add("appId", meeting.get("appId"));
            data.addProperty("expireTime", String.valueOf(System.currentTimeMillis() / 1000 + meeting.get("validSeconds").getAsLong()));
            data.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
            data.add("userId", user.get("id"));
            data.add("userName", user.get("name"));
            if (user.has("mobile")) data.add("userPhone", user.get("mobile"));
            String signed = data.get("appId").getAsString() + data.get("userId").getAsString()
                    + data.get("expireTime").getAsString() + data.get("nonce").getAsString();
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(meeting.get("appKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                data.addProperty("signature", okio.ByteString.of(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))).hex());
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            return answer(true, null, data);
        });
    }

    private static okhttp3.mockwebserver.MockResponse file(okhttp3.mockwebserver.RecordedRequest r, String name) {
        try {
            return bytes(r, Files.readAllBytes(Paths.get(System.getProperty("backend.data", "src/main/assets/backend"), "files", name)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes, or for a Range header ("bytes=from-to", "bytes=from-") that part of them (206). */
    private static okhttp3.mockwebserver.MockResponse bytes(okhttp3.mockwebserver.RecordedRequest r, byte[] bytes) {
        String range = r.getHeader("Range");
        if (range == null || !range.startsWith("bytes=")) return new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(bytes));
        String[] ends = range.substring(6).split("-", 2);
        int from = Integer.parseInt(ends[0]), to = ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
        return new okhttp3.mockwebserver.MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length)
                .setBody(new okio.Buffer().write(bytes, from, to - from + 1));
    }

    /** Whether dotted version a (e.g. "1.0", or "" when the app has none) is older than b. */
    private static boolean older(String a, String b) {
        String[] x = a == null || a.isEmpty() ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i]) : 0, v = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (u != v) return u < v;
        }
        return false;
    }

    private static okhttp3.mockwebserver.MockResponse answer(boolean success, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("resultCode", success ? 0 : 1);
        if (message != null) body.addProperty("message", message);
        if (data != null) body.add("data", data);
        return success ? BackendStandIn.answer(body)
                : BackendStandIn.answer(body).setResponseCode(400);
    }
}
