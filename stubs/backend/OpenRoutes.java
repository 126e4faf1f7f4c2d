package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Routes of the open courses (data in open_courses.json): each course's detail, and enrolment,
 * which keeps the enrolled course ids in memory so that a second enrolment is refused.
 */
final class OpenRoutes {
    private static final String COURSES = "open_courses.json";

    private OpenRoutes() {
    }

    static void register() {
        for (JsonElement c : BackendStandIn.data(COURSES).getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            // ApiUrls.trainLessonDetailUrl appends the course id to the path as it is
            BackendStandIn.route("GET", "/train/lesson/detail" + course.get("id").getAsString(),
                    (r, p) -> answer(true, null, wrap(course)));
        }
        BackendStandIn.route("POST", "/open/course/enroll", (r, p) -> {
            String id = p.get("courseId");
            JsonArray enrolled = BackendStandIn.data(COURSES).getAsJsonArray("enrolled");
            if (find(id) == null) return answer(false, "课程不存在", null);
            for (JsonElement e : enrolled) {
                if (e.getAsString().equals(id)) return answer(false, "您已报名该课程", null);
            }
            enrolled.add(id);
            return answer(true, "报名成功", null);
        });
    }

    private static JsonObject find(String id) {
        for (JsonElement c : BackendStandIn.data(COURSES).getAsJsonArray("courses")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject wrap(JsonObject course) {
        JsonObject data = new JsonObject();
        data.add("course", course);
        return data;
    }

    private static okhttp3.mockwebserver.MockResponse answer(boolean ok, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", ok);
        body.addProperty("resultCode", ok ? 0 : 1);
        if (message != null) body.addProperty("message", message);
        if (data != null) body.add("data", data);
        return BackendStandIn.answer(body);
    }
}
