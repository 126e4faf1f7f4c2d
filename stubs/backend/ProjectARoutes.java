package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Routes of the project screens (ProjectBRoutes holds the others): my projects and the project entrance (my_projects.json),
 * the project home (project_home.json: info, stages with their contents, latest operation, attest
 * and trainee-info state by project), discussion topics with a topic's replies (discussion.json),
 * study diaries (diary.json) and the
 * course library with its tests (course_and_test.json), clock-ins in a third-party course
 * (clock_in.json: tap, photo and video uploaded to the cloud store, image code), homework and
 * research results (homework.json) and the face check before an exam. Each file holds one answer per key; the
 * "progress" key answers the study-progress read of its item. A posted topic or diary goes to the
 * front of its list, so a later read shows it.
 */
final class ProjectARoutes {
    private ProjectARoutes() {
    }

    static void register() {
        // the study tab's list by its state filter: 3 lists my enrolments under audit ("audit"), 0/1/2 the joined projects of that studyState
        BackendStandIn.route("GET", "/v1/project/select", (r, p) -> "3".equals(p.get("state"))
                ? BackendStandIn.answer(BackendStandIn.data("my_projects.json").getAsJsonObject("audit"))
                : filtered("my_projects.json", "studyState", p.get("state"), true));
        part("/v1/project/enroll/index/handle/101", "my_projects.json", "entrance");
        for (String project : new String[]{"101", "102", "103"}) {
            part("/v1/name/project/and/class" + project + "/name/project/and/class/classid201", "project_home.json", "info");
        }
        part("/v2/stage/list101/stage/list/segment/classid201", "project_home.json", "stages");
        part("/business/latestopera101", "project_home.json", "latest");
        // on entering a project (by projectId): 101 attested, 102 not yet (real-name attestation
        // asked first), 103 with trainee info to complete first
        byProject("/v1/project/attest", "attest");
        byProject("/project/student/perfect", "student");
        part("/v1/stage/detail3/stage/detail/item31", "discussion.json", "progress");
        BackendStandIn.route("GET", "/v1/communication/list", (r, p) -> filtered("discussion.json", "title", p.get("title"), false)); // a search by title
        // a topic (discussion.json "desc" by topic id) and its replies ("replies"); a posted reply goes first
        BackendStandIn.route("GET", "/v1/communication/reply/desc/t1", (r, p) -> BackendStandIn.answer(
                BackendStandIn.data("discussion.json").getAsJsonObject("desc").getAsJsonObject("t1")));
        BackendStandIn.route("GET", "/v1/communication/reply/list", (r, p) -> {
            JsonArray replies = BackendStandIn.data("discussion.json").getAsJsonObject("replies").getAsJsonArray(p.get("bbsId"));
            JsonObject page = success();
            JsonObject count = new JsonObject();
            count.addProperty("totalCount", String.valueOf(replies.size()));
            page.add("page", count);
            page.add("data", replies);
            return BackendStandIn.answer(page);
        });
        BackendStandIn.route("POST", "/v1/communication/save/reply", (r, p) -> {
            if (!p.get("bbsId").equals(p.get("replyId"))) return saveReply("discussion.json", p); // an answer in a reply's thread
            JsonObject reply = entry(null);
            reply.remove("title");
            reply.addProperty("bbsId", p.get("bbsId"));
            reply.addProperty("content", p.get("content"));
            reply.addProperty("replyTime", System.currentTimeMillis());
            reply.addProperty("replyCount", "0");
            JsonArray replies = BackendStandIn.data("discussion.json").getAsJsonObject("replies").getAsJsonArray(p.get("bbsId"));
            JsonArray updated = new JsonArray();
            updated.add(reply);
            updated.addAll(replies);
            BackendStandIn.data("discussion.json").getAsJsonObject("replies").add(p.get("bbsId"), updated);
            return BackendStandIn.answer(success());
        });
        // the common reply sheet (CommentDialogFragment): a reply to the topic tagId (replyId the topic's own id) or in a reply's thread
        BackendStandIn.route("POST", "/v1/common/reply", (r, p) -> {
            p.put("bbsId", p.get("tagId"));
            return saveReply("discussion.json", p);
        });
        part("/v1/stage/detail9/stage/detail/item91", "diary.json", "progress");
        BackendStandIn.route("GET", "/v1/journal/list", (r, p) -> filtered("diary.json", "temAssessLogId", p.get("temAssessLogId"), true)); // by category
        part("/v1/diary/on/web", "diary.json", "categories");
        part("/v1/stage/detail11/stage/detail/item111", "course_and_test.json", "progress");
        part("/v1/project/course/and/test/list", "course_and_test.json", "list");
        // the course modules of a stage item (itemId): the course library's (course_and_test.json), else the required courses' (required_courses.json)
        BackendStandIn.route("GET", "/v1/all/course/module", (r, p) -> {
            JsonObject library = BackendStandIn.data("course_and_test.json");
            String item = library.getAsJsonObject("progress").getAsJsonObject("data").getAsJsonObject("data").get("id").getAsString();
            if (item.equals(p.get("itemId"))) return BackendStandIn.answer(library.getAsJsonObject("modules"));
            JsonObject body = success();
            body.add("data", BackendStandIn.data("required_courses.json").getAsJsonArray("modules"));
            return BackendStandIn.answer(body);
        });
        part("/course/test/info", "course_and_test.json", "testInfo");
        // a third-party course of the library (course_and_test.json) and its clock-ins
        // (clock_in.json): a clock-in point reached makes a record, the clock-in posted sets its
        // state (clockinState 0 in the countdown, 1 after it ran out)
        part("/v1/course/entrance702", "course_and_test.json", "entrance");
        part("/v1/course/basic702", "course_and_test.json", "basic");
        // a project's own course params (clock_in.json "projects" by projectId: 501 clocks in by image code, one minute a day), else "params"
        BackendStandIn.route("GET", "/org/project/course/params", (r, p) -> {
            JsonObject own = BackendStandIn.data("clock_in.json").getAsJsonObject("projects");
            return BackendStandIn.answer(own.has(String.valueOf(p.get("projectId"))) ? own.getAsJsonObject(p.get("projectId")) : BackendStandIn.data("clock_in.json").getAsJsonObject("params"));
        });
        BackendStandIn.route("POST", "/org/project/course/clock/in/dot", (r, p) -> {
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(System.nanoTime())); // numeric, as the course player reads it
            record.addProperty("courseId", p.get("courseId"));
            record.addProperty("clockInDot", p.get("clockInDot"));
            record.add("imageCode", BackendStandIn.data("clock_in.json").get("imageCode")); // read by the image-code clock-in (type 3)
            BackendStandIn.data("clock_in.json").getAsJsonArray("records").add(record);
            JsonObject ok = success();
            ok.add("data", record);
            return BackendStandIn.answer(ok);
        });
        BackendStandIn.route("POST", "/org/project/course/clock/in/update", (r, p) -> {
            for (JsonElement record : BackendStandIn.data("clock_in.json").getAsJsonArray("records")) {
                if (!record.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) continue;
                record.getAsJsonObject().addProperty("clockinState", p.get("clockinState"));
                if (p.containsKey("photoPath")) record.getAsJsonObject().addProperty("photoPath", p.get("photoPath"));
            }
            return BackendStandIn.answer(success());
        });
        // the image code of a clock-in: the code typed is checked against clock_in.json "verifyCode"
        BackendStandIn.route("POST", "/org/clock/in/check/verification/code", (r, p) -> {
            JsonObject answer = success();
            if (!BackendStandIn.data("clock_in.json").get("verifyCode").getAsString().equals(p.get("imgCode"))) {
                answer.addProperty("success", false);
                answer.addProperty("resultCode", 1);
            }
            return BackendStandIn.answer(answer);
        });
        BackendStandIn.route("GET", "/org/clock/in/refresh/verification/code", (r, p) -> {
            JsonObject ok = success();
            JsonObject data = new JsonObject();
            data.add("imageCode", BackendStandIn.data("clock_in.json").get("imageCode"));
            ok.add("data", data);
            return BackendStandIn.answer(ok);
        });
        // the cloud store (ObsUploader, path style /<bucket>/<key>): a clock-in photo or video kept
        // under its name in clock_in.json "uploads"
        BackendStandIn.route("PUT", "/guorent_android*", (r, p) -> {
            String path = r.getRequestUrl().encodedPath();
            BackendStandIn.data("clock_in.json").getAsJsonArray("uploads").add(path.substring(path.lastIndexOf("%2F") + 3));
            return new okhttp3.mockwebserver.MockResponse().setResponseCode(200).addHeader("ETag", "\"" + r.getBodySize() + "\"");
        });
        // homework (homework.json): its papers share the "todo" sheet, each with its own record
        // ("hm-" + paper id) and the answers saved to that record; submitting or withdrawing a
        // paper sets its row's state (btnDisplay 1 submitted, 0 open)
        part("/v1/stage/detail4/stage/detail/item41", "homework.json", "progress");
        // research results (content type 5, item 51): their own progress and list, the homework's paper sheet
        part("/v1/stage/detail5/stage/detail/item51", "homework.json", "researchProgress");
        BackendStandIn.route("GET", "/v1/project/center/homework", (r, p) -> BackendStandIn.answer(
                BackendStandIn.data("homework.json").getAsJsonObject("51".equals(p.get("itemId")) ? "research" : "list")));
        // the older homework list (HomeWorkActivity) of the same papers
        BackendStandIn.route("GET", "/v1/homework/list", (r, p) -> BackendStandIn.answer(BackendStandIn.data("homework.json").getAsJsonObject("list")));
        BackendStandIn.route("POST", "/homework/research/result/exam/todo", (r, p) -> {
            // an exam (type 6, the older exam list) answers the exam sheet's paper (exam_todo.json)
            JsonObject sheet = ("6".equals(p.get("type")) ? BackendStandIn.data("exam_todo.json") : BackendStandIn.data("homework.json").getAsJsonObject("todo")).deepCopy();
            JsonObject record = new JsonObject();
            record.addProperty("id", "hm-" + p.get("examId"));
            sheet.getAsJsonObject("data").add("memExam", record);
            sheet.getAsJsonObject("data").add("answers", answers("hm-" + p.get("examId")));
            return BackendStandIn.answer(sheet);
        });
        BackendStandIn.route("POST", "/exam/item/submit", (r, p) -> homeworkState(p.get("examId"), 1));
        BackendStandIn.route("POST", "/member/app/v1/project/center/exam/revoke", (r, p) -> homeworkState(p.get("examId"), 0));
        // one answer of a paper (questionId, assessId, answer), replacing the earlier one: a
        // homework record's own list, else the exam sheet's (exam_todo.json)
        BackendStandIn.route("POST", "/member/app/v1/project/center/exam/save/single/question", (r, p) -> {
            String record = String.valueOf(p.get("memExamId"));
            JsonArray answers = record.startsWith("hm-") ? answers(record)
                    : BackendStandIn.data("exam_todo.json").getAsJsonObject("data").getAsJsonArray("answers");
            for (int i = answers.size() - 1; i >= 0; i--) {
                if (answers.get(i).getAsJsonObject().get("questionId").getAsString().equals(p.get("questionId"))) answers.remove(i);
            }
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"questionId", "assessId", "answer"}) answer.addProperty(key, p.get(key));
            answers.add(answer);
            return BackendStandIn.answer(success());
        });
        // face check before an exam (exam_list.json "facial"); the check itself: CoreRoutes' face routes,
        // the exam's token in face_checks.json
        BackendStandIn.route("GET", "/exam/user/facial/state", (r, p) -> {
            JsonObject ok = success();
            ok.add("data", BackendStandIn.data("exam_list.json").getAsJsonObject("facial"));
            return BackendStandIn.answer(ok);
        });
        BackendStandIn.route("POST", "/v1/add/communication", (r, p) -> {
            JsonObject topic = entry(p.get("title"));
            topic.addProperty("top", "1");
            topic.addProperty("replyCount", "0");
            topic.addProperty("browseCount", "0");
            return prepend("discussion.json", topic);
        });
        // a diary deleted (its id the path's last part) leaves the list
        BackendStandIn.route("POST", "/v1/delete/diary/*", (r, p) -> {
            String path = r.getRequestUrl().encodedPath();
            if (path.contains("/delete/diary/reply/")) return deleteReply(path.substring(path.lastIndexOf('/') + 1)); // a comment or reply deleted
            JsonObject list = BackendStandIn.data("diary.json").getAsJsonObject("list");
            JsonArray rows = list.getAsJsonArray("data");
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (path.endsWith("/" + rows.get(i).getAsJsonObject().get("id").getAsString())) rows.remove(i);
            }
            list.getAsJsonObject("page").addProperty("totalCount", String.valueOf(rows.size()));
            return BackendStandIn.answer(success());
        });
        BackendStandIn.route("POST", "/v1/add/diary", (r, p) -> {
            JsonObject diary = entry(p.get("title"));
            diary.addProperty("content", p.get("content"));
            diary.addProperty("temAssessLogId", p.get("temAssessLogId"));
            for (JsonElement c : BackendStandIn.data("diary.json").getAsJsonObject("categories").getAsJsonArray("data")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(p.get("temAssessLogId"))) diary.add("categoryName", c.getAsJsonObject().get("name"));
            }
            diary.addProperty("commentNumber", "0");
            return prepend("diary.json", diary);
        });
        // a submitted or graded paper, by its record (exam_info.json: a graded homework "hs-3", an
        // exam's final score "fs-1", a course test attempt "ms-1"); any other homework row's record
        // shows the homework sheet with the answers saved to it
        BackendStandIn.route("GET", "/member/app/v1/project/center/exam/info", (r, p) -> {
            JsonObject info = BackendStandIn.data("exam_info.json").getAsJsonObject(p.get("memExamId"));
            for (String list : new String[]{"list", "research"}) {
                for (JsonElement row : BackendStandIn.data("homework.json").getAsJsonObject(list).getAsJsonArray("data")) {
                    if (info != null || !row.getAsJsonObject().get("id").getAsString().equals(p.get("memExamId"))) continue;
                    info = BackendStandIn.data("homework.json").getAsJsonObject("todo").deepCopy();
                    JsonObject record = new JsonObject();
                    record.add("id", row.getAsJsonObject().get("id"));
                    info.getAsJsonObject("data").add("memExam", record);
                    info.getAsJsonObject("data").add("answers", answers("hm-" + row.getAsJsonObject().get("examResourceId").getAsString()));
                }
            }
            return info != null ? BackendStandIn.answer(info) : new okhttp3.mockwebserver.MockResponse().setResponseCode(404)
                    .setBody("{\"success\":false,\"resultCode\":404,\"message\":\"试卷不存在\"}");
        });
        // the older exam list (exam_list.json "older")
        part("/v1/project/center/exam", "exam_list.json", "older");
        // the confirmation page saves or submits the paper's answers (a JSON list of itemId,
        // questionId, answer): each replaces the exam sheet's earlier answer (exam_todo.json)
        for (String action : new String[]{"save", "submit"}) {
            BackendStandIn.route("POST", "/member/app/v1/project/center/exam/" + action, (r, p) -> {
                JsonArray answers = BackendStandIn.data("exam_todo.json").getAsJsonObject("data").getAsJsonArray("answers");
                for (JsonElement posted : com.google.gson.JsonParser.parseString(p.get("answers")).getAsJsonArray()) {
                    JsonObject answer = new JsonObject();
                    answer.add("questionId", posted.getAsJsonObject().get("questionId"));
                    answer.addProperty("assessId", posted.getAsJsonObject().get("itemId").getAsString());
                    answer.add("answer", posted.getAsJsonObject().get("answer"));
                    for (int i = answers.size() - 1; i >= 0; i--) {
                        if (answers.get(i).getAsJsonObject().get("questionId").equals(answer.get("questionId"))) answers.remove(i);
                    }
                    answers.add(answer);
                }
                return BackendStandIn.answer(success());
            });
        }
        // a course of the library studied in the app (701, no third-party address): its entrance,
        // basic info and the init of its after-course test
        part("/v1/course/entrance701", "course_and_test.json", "entranceC1");
        part("/v1/course/basic701", "course_and_test.json", "basicC1");
        BackendStandIn.route("GET", "/course/test/exam/init", (r, p) -> BackendStandIn.answer(success()));
        // team-training projects (team_projects.json): 1101 a network project (entered as project 101), 1102 a face-to-face one (face_project.json s1)
        part("/team/my/project/list", "team_projects.json", "list");
        // the project picker's hot list (ProjectSelectPage1Activity with "hotPorject"): the projects of my_projects.json
        part("/v1/project/select/first/page", "my_projects.json", "list");
        // comments on a diary and the threads under a reply (discussion.json / diary.json: "replies" by
        // topic or diary id, "second" by reply id); a new one goes first
        BackendStandIn.route("GET", "/v1/daily/reply/list", (r, p) -> page(thread("diary.json", "replies", p.get("bbsId"))));
        BackendStandIn.route("POST", "/v1/daily/save/reply", (r, p) -> saveReply("diary.json", p));
        BackendStandIn.route("GET", "/v1/communication/second/reply/list", (r, p) -> page(thread("discussion.json", "second", p.get("replyId"))));
        BackendStandIn.route("GET", "/v1/daily/second/reply/list", (r, p) -> page(thread("diary.json", "second", p.get("replyId"))));
        // a diary read (its row of diary.json "list", the path's last part its id) and edited
        BackendStandIn.route("GET", "/v1/daily/reply/desc/*", (r, p) -> {
            JsonObject ok = success();
            JsonObject data = new JsonObject();
            data.add("entity", diary(r));
            ok.add("data", data);
            return BackendStandIn.answer(ok);
        });
        BackendStandIn.route("POST", "/v1/edit/diary/*", (r, p) -> {
            JsonObject diary = diary(r);
            for (String key : new String[]{"title", "content", "temAssessLogId"}) diary.addProperty(key, p.get(key));
            for (JsonElement c : BackendStandIn.data("diary.json").getAsJsonObject("categories").getAsJsonArray("data")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(p.get("temAssessLogId"))) diary.add("categoryName", c.getAsJsonObject().get("name"));
            }
            return BackendStandIn.answer(success());
        });
    }

    /** The list of the file; when a value is asked, only the rows whose field is it (whole) or holds it. */
    private static okhttp3.mockwebserver.MockResponse filtered(String file, String field, String value, boolean whole) {
        JsonObject list = BackendStandIn.data(file).getAsJsonObject("list");
        if (value == null || value.isEmpty()) return BackendStandIn.answer(list);
        JsonObject found = list.deepCopy();
        JsonArray rows = new JsonArray();
        for (JsonElement row : list.getAsJsonArray("data")) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && (whole ? v.getAsString().equals(value) : v.getAsString().contains(value))) rows.add(row);
        }
        found.add("data", rows);
        found.getAsJsonObject("page").addProperty("totalCount", String.valueOf(rows.size()));
        return BackendStandIn.answer(found);
    }

    /** The replies kept under the key of the file for one topic, diary or reply (made empty if none yet). */
    private static JsonArray thread(String file, String key, String id) {
        JsonObject all = BackendStandIn.data(file).getAsJsonObject(key);
        if (!all.has(id)) all.add(id, new JsonArray());
        return all.getAsJsonArray(id);
    }

    private static okhttp3.mockwebserver.MockResponse page(JsonArray rows) {
        JsonObject page = success();
        JsonObject count = new JsonObject();
        count.addProperty("totalCount", String.valueOf(rows.size()));
        page.add("page", count);
        page.add("data", rows);
        return BackendStandIn.answer(page);
    }

    /** A reply by the signed-in trainee: to the topic or diary itself (replyId its own id) or in a reply's thread. */
    private static okhttp3.mockwebserver.MockResponse saveReply(String file, java.util.Map<String, String> p) {
        boolean toTopic = p.get("bbsId").equals(p.get("replyId"));
        String key = toTopic ? "replies" : "second";
        String id = p.get(toTopic ? "bbsId" : "replyId");
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "n" + System.nanoTime());
        reply.addProperty("bbsId", p.get("bbsId"));
        reply.addProperty("content", p.get("content"));
        reply.addProperty("memberName", "student01");
        reply.addProperty("memberId", "10001");
        reply.addProperty("replyTime", System.currentTimeMillis());
        reply.addProperty("replyCount", "0");
        reply.addProperty("sfDiary", 0); // the trainee's own
        JsonArray updated = new JsonArray();
        updated.add(reply);
        updated.addAll(thread(file, key, id));
        BackendStandIn.data(file).getAsJsonObject(key).add(id, updated);
        return BackendStandIn.answer(success());
    }

    /** A reply removed wherever it is kept. */
    private static okhttp3.mockwebserver.MockResponse deleteReply(String id) {
        for (String file : new String[]{"discussion.json", "diary.json"}) {
            for (String key : new String[]{"replies", "second"}) {
                for (java.util.Map.Entry<String, JsonElement> e : BackendStandIn.data(file).getAsJsonObject(key).entrySet()) {
                    JsonArray rows = e.getValue().getAsJsonArray();
                    for (int i = rows.size() - 1; i >= 0; i--) {
                        if (rows.get(i).getAsJsonObject().get("id").getAsString().equals(id)) rows.remove(i);
                    }
                }
            }
        }
        return BackendStandIn.answer(success());
    }

    /** The diary row of diary.json "list" named by the path's last part. */
    private static JsonObject diary(okhttp3.mockwebserver.RecordedRequest r) {
        String path = r.getRequestUrl().encodedPath();
        for (JsonElement row : BackendStandIn.data("diary.json").getAsJsonObject("list").getAsJsonArray("data")) {
            if (path.endsWith("/" + row.getAsJsonObject().get("id").getAsString())) return row.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** A GET answered with one key of the file. */
    private static void part(String path, String file, String key) {
        BackendStandIn.route("GET", path, (r, p) -> BackendStandIn.answer(BackendStandIn.data(file).getAsJsonObject(key)));
    }

    /** A GET answered with the entry of project_home.json's key for the asked projectId. */
    private static void byProject(String path, String key) {
        BackendStandIn.route("GET", path, (r, p) -> BackendStandIn.answer(BackendStandIn.data("project_home.json").getAsJsonObject(key).getAsJsonObject(p.get("projectId"))));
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

    /** The answers kept for a homework record. */
    private static JsonArray answers(String record) {
        JsonObject all = BackendStandIn.data("homework.json").getAsJsonObject("answers");
        if (!all.has(record)) all.add(record, new JsonArray());
        return all.getAsJsonArray(record);
    }

    private static okhttp3.mockwebserver.MockResponse homeworkState(String paper, int btnDisplay) {
        for (String list : new String[]{"list", "research"}) {
            for (JsonElement row : BackendStandIn.data("homework.json").getAsJsonObject(list).getAsJsonArray("data")) {
                if (row.getAsJsonObject().get("examResourceId").getAsString().equals(paper)) row.getAsJsonObject().addProperty("btnDisplay", btnDisplay);
            }
        }
        return BackendStandIn.answer(success());
    }

    private static JsonObject success() {
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        ok.addProperty("resultCode", 0);
        return ok;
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
