package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Routes of the app part: where entering a project or a studio leads (project_entrance.json, by id
 * in the path), and study time keeping (study_progress.json): each video's progress upload is kept
 * under "progress" by video id and answered with the play position and its percentage of the
 * video's length; each minute of live timing adds one to the course's count under "timing".
 */
final class AppRoutes {
    private static final String ENTRANCE = "project_entrance.json";
    private static final String STUDY = "study_progress.json";

    private AppRoutes() {
    }

    static void register() {
        for (Map.Entry<String, com.google.gson.JsonElement> e : BackendStandIn.data(ENTRANCE).getAsJsonObject("projects").entrySet()) {
            BackendStandIn.route("GET", "/v1/project/enroll/index/handle/" + e.getKey(),
                    (r, p) -> answer(true, null, e.getValue().getAsJsonObject()));
        }
        for (Map.Entry<String, com.google.gson.JsonElement> e : BackendStandIn.data(ENTRANCE).getAsJsonObject("studios").entrySet()) {
            BackendStandIn.route("GET", "/org/studio/verification/" + e.getKey(),
                    (r, p) -> answer(e.getValue().getAsBoolean(), e.getValue().getAsBoolean() ? null : "工作室已关闭", null));
        }
        BackendStandIn.route("POST", "/course/study/progress", (r, p) -> {
            JsonObject video = BackendStandIn.data(STUDY).getAsJsonObject("videos").getAsJsonObject(p.get("videoId"));
            if (video == null) return answer(false, "视频不存在", null);
            JsonObject kept = new JsonObject();
            p.forEach(kept::addProperty);
            BackendStandIn.data(STUDY).getAsJsonObject("progress").add(p.get("videoId"), kept);
            long position = Long.parseLong(p.get("playProgress"));
            JsonObject data = new JsonObject();
            data.addProperty("validProgress", 0);
            data.addProperty("videoProgress", String.valueOf(position));
            data.addProperty("progress", String.valueOf(Math.min(100, position * 100 / video.get("length").getAsLong())));
            return answer(true, null, data);
        });
        // ApiUrls.liveTimingUrl appends the course id to the path as it is
        for (String course : BackendStandIn.data(STUDY).getAsJsonObject("timing").keySet()) {
            BackendStandIn.route("POST", "/live/timing" + course, (r, p) -> {
                JsonObject timing = BackendStandIn.data(STUDY).getAsJsonObject("timing");
                timing.addProperty(course, timing.get(course).getAsInt() + 1);
                return answer(true, null, null);
            });
        }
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
