package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Routes of the project screens of part A: my projects and the project entrance (my_projects.json),
 * the project home (project_home.json: info, stages with their contents, latest operation, attest
 * and trainee-info state), discussion topics (discussion.json), study diaries (diary.json) and the
 * course library with its tests (course_and_test.json). Each file holds one answer per key; the
 * "progress" key answers the study-progress read of its item. A posted topic or diary goes to the
 * front of its list, so a later read shows it.
 */
final class ProjectARoutes {
    private ProjectARoutes() {
    }

    static void register() {
        part("/v1/project/select", "my_projects.json", "list");
        part("/v1/project/enroll/index/handle/101", "my_projects.json", "entrance");
        part("/v1/name/project/and/class101/name/project/and/class/classid201", "project_home.json", "info");
        part("/v2/stage/list101/stage/list/segment/classid201", "project_home.json", "stages");
        part("/business/latestopera101", "project_home.json", "latest");
        part("/v1/project/attest", "project_home.json", "attest");
        part("/project/student/perfect", "project_home.json", "student");
        part("/v1/stage/detail3/stage/detail/item31", "discussion.json", "progress");
        part("/v1/communication/list", "discussion.json", "list");
        part("/v1/stage/detail9/stage/detail/item91", "diary.json", "progress");
        part("/v1/journal/list", "diary.json", "list");
        part("/v1/diary/on/web", "diary.json", "categories");
        part("/v1/stage/detail11/stage/detail/item111", "course_and_test.json", "progress");
        part("/v1/project/course/and/test/list", "course_and_test.json", "list");
        part("/v1/all/course/module", "course_and_test.json", "modules");
        BackendStandIn.route("POST", "/v1/add/communication", (r, p) -> {
            JsonObject topic = entry(p.get("title"));
            topic.addProperty("top", "1");
            topic.addProperty("replyCount", "0");
            topic.addProperty("browseCount", "0");
            return prepend("discussion.json", topic);
        });
        BackendStandIn.route("POST", "/v1/add/diary", (r, p) -> {
            JsonObject diary = entry(p.get("title"));
            diary.addProperty("temAssessLogId", p.get("temAssessLogId"));
            for (JsonElement c : BackendStandIn.data("diary.json").getAsJsonObject("categories").getAsJsonArray("data")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(p.get("temAssessLogId"))) diary.add("categoryName", c.getAsJsonObject().get("name"));
            }
            diary.addProperty("commentNumber", "0");
            return prepend("diary.json", diary);
        });
    }

    /** A GET answered with one key of the file. */
    private static void part(String path, String file, String key) {
        BackendStandIn.route("GET", path, (r, p) -> BackendStandIn.answer(BackendStandIn.data(file).getAsJsonObject(key)));
    }

    /** A new row by the signed-in trainee (users.json). */
    private static JsonObject entry(String title) {
        JsonObject row = new JsonObject();
        row.addProperty("id", "n" + System.nanoTime());
        row.addProperty("title", title);
        row.addProperty("memberName", "student01");
        row.addProperty("memberId", "10001");
        row.addProperty("createTime", System.currentTimeMillis());
        return row;
    }

    private static okhttp3.mockwebserver.MockResponse prepend(String file, JsonObject row) {
        JsonObject list = BackendStandIn.data(file).getAsJsonObject("list");
        JsonArray rows = list.getAsJsonArray("data");
        JsonArray updated = new JsonArray();
        updated.add(row);
        updated.addAll(rows);
        list.add("data", updated);
        JsonObject page = list.getAsJsonObject("page");
        page.addProperty("totalCount", String.valueOf(updated.size()));
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        ok.addProperty("resultCode", 0);
        ok.addProperty("message", "ok");
        return BackendStandIn.answer(ok);
    }
}
