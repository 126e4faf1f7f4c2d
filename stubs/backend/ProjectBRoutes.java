package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

/**
 * Routes of the project sign-in, study-record and face-to-face screens (data in
 * project_sign_in.json, study_record_first_segment.json, item_desc_statistics.json and face_project.json). Sign-in keeps the signed days in memory: a sign-in adds today, so
 * later reads of the records and counts show it. With punch rule 2 the posted code must match.
 */
final class ProjectBRoutes {
    private static final String SIGN_IN = "project_sign_in.json";
    private static final String FACE = "face_project.json";

    private ProjectBRoutes() {
    }

    static void register() {
        BackendStandIn.route("GET", "/project/sign/in/student/info", (r, p) -> {
            JsonObject project = BackendStandIn.data(SIGN_IN);
            JsonObject student = project.getAsJsonObject("student").deepCopy();
            student.addProperty("curTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            student.addProperty("summary", project.getAsJsonArray("punch").size());
            return envelope(wrap("student", student));
        });
        BackendStandIn.route("GET", "/project/sign/in/record", (r, p) -> envelope(record()));
        BackendStandIn.route("POST", "/project/sign/in", (r, p) -> {
            JsonObject project = BackendStandIn.data(SIGN_IN);
            if (project.get("punchRule").getAsInt() == 2
                    && !project.get("signCode").getAsString().equals(p.get("code"))) {
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json")
                        .setBody("{\"success\":false,\"resultCode\":1,\"message\":\"签到码错误\"}");
            }
            if (!signedToday(project)) {
                JsonObject punch = new JsonObject();
                punch.addProperty("punchTime", today());
                project.getAsJsonArray("punch").add(punch);
            }
            return envelope(null);
        });
        BackendStandIn.get("/study/record/first/segment/p1/c1/-1", "study_record_first_segment.json");
        BackendStandIn.get("/study/record/item/desc/p1/c1/s1", "item_desc_statistics.json");
        // the trainee has met the certificate requirement (project_certification.json)
        BackendStandIn.get("/project/certification/state", "project_certification.json");
        // face-to-face class (face_project.json): one course by id
        BackendStandIn.route("GET", "/face/course/info", (r, p) -> {
            for (JsonElement e : BackendStandIn.data(FACE).getAsJsonArray("courses")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) return envelope(e.getAsJsonObject());
            }
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json")
                    .setBody("{\"success\":false,\"resultCode\":1,\"message\":\"课程不存在\"}");
        });
    }

    private static JsonObject record() {
        JsonObject project = BackendStandIn.data(SIGN_IN);
        JsonObject data = new JsonObject();
        data.add("punch", project.getAsJsonArray("punch").deepCopy());
        data.addProperty("stuPunchState", signedToday(project) ? 1 : 0);
        for (String key : new String[]{"punchState", "punchWay", "punchRule", "workId"}) {
            data.add(key, project.get(key));
        }
        return data;
    }

    private static boolean signedToday(JsonObject project) {
        for (JsonElement e : project.getAsJsonArray("punch")) {
            if (today().equals(e.getAsJsonObject().get("punchTime").getAsString())) return true;
        }
        return false;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static MockResponse envelope(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("resultCode", 0);
        body.addProperty("message", "ok");
        if (data != null) body.add("data", data);
        return BackendStandIn.answer(body);
    }
}
