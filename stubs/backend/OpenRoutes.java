package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Routes of the open courses (data in open_courses.json, the catalog in train_lesson_list.json):
 * the catalog, each course's detail, and enrolment, which keeps the enrolled course ids in memory
 * so that a second enrolment is refused; and the old project enrolment form (project_enroll_form.json),
 * whose posted forms are kept under "enrolled" by project id.
 */
final class OpenRoutes {
    private static final String COURSES = "open_courses.json";
    private static final String FORM = "project_enroll_form.json";

    private OpenRoutes() {
    }

    static void register() {
        BackendStandIn.get("/train/lesson/list", "train_lesson_list.json");
        for (JsonElement c : BackendStandIn.data(COURSES).getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            // ApiUrls.trainLessonDetailUrl appends the course id to the path as it is
            BackendStandIn.route("GET", "/train/lesson/detail" + course.get("id").getAsString(),
                    (r, p) -> answer(true, null, wrap(course)));
        }
        BackendStandIn.get("/project/enroll/info/url2", FORM);
        // The old enrolment form: msg "3" enrolled, "2" already enrolled (the form is kept per project)
        BackendStandIn.route("POST", "/project/enroll", (r, p) -> {
            JsonObject enrolled = BackendStandIn.data(FORM).getAsJsonObject("enrolled");
            String project = String.valueOf(p.get("projectId"));
            JsonObject data = new JsonObject();
            data.addProperty("msg", enrolled.has(project) ? "2" : "3");
            if (!enrolled.has(project)) {
                JsonObject form = new JsonObject();
                p.forEach(form::addProperty);
                enrolled.add(project, form);
            }
            return answer(true, null, data);
        });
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
