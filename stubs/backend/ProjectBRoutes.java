package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

/**
 * Routes of the other project screens (beside ProjectARoutes): sign-in (project_sign_in.json), the learning file and item
 * statistics (study_record_first_segment.json, item_desc_statistics.json), the face-to-face class
 * with its tabs and the trainee form a project may ask for first (face_project.json: projects, courses, teachers, materials, homework (each row
 * also the trainee's answer, read and saved by its taskMemberId), questionnaires), required and elective courses (required_courses.json), live classes
 * (project_lives.json), notices (notice_bulletin.json) and an offline activity's progress
 * (stage_detail_offline.json). Sign-in (by projectId: p1 by code, p2 by one tap) keeps the signed days in memory: a
 * sign-in adds today, so later reads of the records and counts show it. With punch rule 2 the posted code must match.
 */
final class ProjectBRoutes {
    private static final String SIGN_IN = "project_sign_in.json";
    private static final String FACE = "face_project.json";
    private static final String REQUIRED = "required_courses.json";
    private static final String LIVES = "project_lives.json";

    private ProjectBRoutes() {
    }

    static void register() {
        BackendStandIn.route("GET", "/project/sign/in/student/info", (r, p) -> {
            JsonObject project = BackendStandIn.data(SIGN_IN).getAsJsonObject(p.get("projectId"));
            JsonObject student = project.getAsJsonObject("student").deepCopy();
            student.addProperty("curTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            student.addProperty("summary", project.getAsJsonArray("punch").size());
            return envelope(wrap("student", student));
        });
        BackendStandIn.route("GET", "/project/sign/in/record", (r, p) -> envelope(record(BackendStandIn.data(SIGN_IN).getAsJsonObject(p.get("projectId")))));
        BackendStandIn.route("POST", "/project/sign/in", (r, p) -> {
            JsonObject project = BackendStandIn.data(SIGN_IN).getAsJsonObject(p.get("projectId"));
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
        // the face record of a face-verified sign-in (SignIn, SignIn2): accepted for a sign-in project
        BackendStandIn.route("POST", "/project/user/facial/state", (r, p) -> BackendStandIn.data(SIGN_IN).has(p.get("projectId")) ? envelope(null) : failure("项目不存在"));
        BackendStandIn.get("/v1/notice/bulletin", "notice_bulletin.json"); // the project's notices
        BackendStandIn.get("/v1/notice/bulletin/from/first/page", "notice_bulletin_home.json"); // the platform's notices (home page)
        BackendStandIn.get("/v1/stage/detail7/stage/detail/item13", "stage_detail_offline.json"); // an offline activity item
        BackendStandIn.get("/v1/stage/detail8/stage/detail/item14", "stage_detail_share.json"); // a resource-share item
        // a stage's contents as the all-stages cards load them (project 301, class 401, stage 52)
        BackendStandIn.get("/v1/stage/list301/stage/list/segmentid/classid/52401", "all_stage_detail.json");
        // the learning file of a project's class (by "projectId/classId/segmentId", -1 all stages) and a stage's item statistics
        for (String[] file : new String[][]{{"/study/record/first/segment/", "study_record_first_segment.json"}, {"/study/record/item/desc/", "item_desc_statistics.json"}}) {
            BackendStandIn.route("GET", file[0] + "*", (r, p) -> {
                String path = r.getRequestUrl().encodedPath();
                JsonObject record = BackendStandIn.data(file[1]).getAsJsonObject(path.substring(path.indexOf(file[0]) + file[0].length()));
                return record == null ? failure("学习档案不存在") : BackendStandIn.answer(record);
            });
        }
        // the trainee has met the certificate requirement (project_certification.json)
        BackendStandIn.get("/project/certification/state", "project_certification.json");
        // the certificate's picture (CertificationPicViewModel, path /project/certification/pic/1/<id>): served from files/
        BackendStandIn.route("GET", "/project/certification/pic/1/*", (r, p) -> {
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("resultCode", 0);
            body.addProperty("data", r.getRequestUrl().resolve("../../../../files/certificationPic.png").toString());
            return BackendStandIn.answer(body);
        });
        // an offline course's sign-in (AccountSignViewModel): the class's (by subId) posted sign type is kept under "signType"
        BackendStandIn.route("POST", "/accountSign", (r, p) -> {
            JsonObject project = faceProject(p.get("id"));
            if (project == null) return failure("项目不存在");
            project.addProperty("signType", p.get("signType"));
            return envelope(null);
        });
        // face-to-face class (face_project.json): one course by id
        BackendStandIn.route("GET", "/face/course/info", (r, p) -> {
            for (JsonElement e : BackendStandIn.data(FACE).getAsJsonArray("courses")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) return envelope(e.getAsJsonObject());
            }
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json")
                    .setBody("{\"success\":false,\"resultCode\":1,\"message\":\"课程不存在\"}");
        });
        // a face-to-face project's class ("projectId" is the project's subId), and whether the trainee must complete their info first
        BackendStandIn.route("GET", "/project/detail", (r, p) -> {
            JsonObject project = faceProject(p.get("projectId"));
            if (project == null) return failure("项目不存在");
            JsonObject data = new JsonObject();
            data.add("projectInfo", project.get("projectInfo"));
            return envelope(data);
        });
        BackendStandIn.route("GET", "/face/project/check/need/info", (r, p) -> {
            JsonObject project = faceProject(p.get("projectId"));
            if (project == null) return failure("项目不存在");
            JsonObject data = new JsonObject();
            data.add("flag", project.get("needInfo"));
            return envelope(data);
        });
        // the trainee form of a project that needs it ("form"), its dictionaries (duties/rank by engName, level units), and
        // submitting it: the values are kept by field id ("submitted") and the class opens from then on
        BackendStandIn.route("GET", "/face/project/complete/info", (r, p) -> {
            JsonObject project = faceProject(p.get("projectId"));
            return project == null || !project.has("form") ? failure("项目不存在") : envelope(project.getAsJsonObject("form"));
        });
        BackendStandIn.route("GET", "/eng/name", (r, p) -> BackendStandIn.answer(list(BackendStandIn.data(FACE).getAsJsonObject("engNames").getAsJsonArray(p.get("engName")))));
        BackendStandIn.route("GET", "/project/level/unit/list", (r, p) -> BackendStandIn.answer(list(BackendStandIn.data(FACE).getAsJsonArray("levelUnits"))));
        BackendStandIn.route("POST", "/face/project/complete/info/update", (r, p) -> {
            JsonObject project = faceProject(p.get("projectId"));
            if (project == null) return failure("项目不存在");
            JsonObject submitted = new JsonObject();
            p.forEach(submitted::addProperty);
            project.add("submitted", submitted);
            project.addProperty("needInfo", false);
            return envelope(null);
        });
        // the class's tabs: its rows of face_project.json, a page at a time
        BackendStandIn.route("GET", "/face/project/course/list", (r, p) -> page("courses", "classesId", p.get("classesId"), p, null));
        BackendStandIn.route("GET", "/face/project/teacher/list", (r, p) -> page("teachers", "classesId", p.get("classesId"), p, null));
        BackendStandIn.route("GET", "/face/project/course/means/list", (r, p) -> page("means", "classesId", p.get("classesId"), p, null));
        BackendStandIn.route("GET", "/face/homework/list", (r, p) -> page("homework", "classId", p.get("classId"), p, null));
        // a trainee's homework (its row by taskMemberId): read, and saved (0) or submitted (1, then awaiting review)
        BackendStandIn.route("GET", "/face/homework/user/desc", (r, p) -> {
            JsonObject homework = homework(p.get("id"));
            return homework == null ? failure("作业不存在") : envelope(homework);
        });
        BackendStandIn.route("POST", "/face/homework/save", (r, p) -> {
            JsonObject homework = homework(p.get("id"));
            if (homework == null) return failure("作业不存在");
            homework.addProperty("memberAnswer", p.get("memberAnswer"));
            homework.addProperty("submitStatus", Integer.parseInt(p.get("submitStatus")));
            if ("1".equals(p.get("submitStatus"))) homework.addProperty("reviewStatus", 0);
            homework.addProperty("attachmentInfo", p.get("attachmentInfo"));
            return envelope(null);
        });
        requiredCourses();
        lives();
        // questionnaires carry the server's time, against which the app tells which can be answered now
        BackendStandIn.route("GET", "/face/questionnaire/list", (r, p) -> page("questionnaires", "classId", p.get("classId"), p, now()));
        // the ones the class requires and the trainee has not answered yet
        BackendStandIn.route("GET", "/face/force/questionnaire/list", (r, p) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : rows("questionnaires", "classId", p.get("classId"))) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("force").getAsBoolean() && !q.get("answerFlag").getAsBoolean()) rows.add(q);
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("resultCode", 0);
            body.add("data", rows);
            body.add("extra", now());
            return BackendStandIn.answer(body);
        });
    }

    /** Required courses of stage item 11 (required_courses.json): the list, filtered by study state ("types") and module ("moduleId"), its modules and progress. */
    private static void requiredCourses() {
        BackendStandIn.route("GET", "/v1/request/course/list", (r, p) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : BackendStandIn.data(REQUIRED).getAsJsonArray("courses")) {
                if ((!p.containsKey("types") || e.getAsJsonObject().get("studyType").getAsString().equals(p.get("types")))
                        && (!p.containsKey("moduleId") || e.getAsJsonObject().get("moduleId").getAsString().equals(p.get("moduleId")))) rows.add(e);
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", rows.size());
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("resultCode", 0);
            body.add("data", rows);
            body.add("page", page);
            return BackendStandIn.answer(body);
        });
        // electives of stage item 21, filtered by category and study state, with the minutes the trainee has chosen
        BackendStandIn.route("GET", "/v1/elective/course/list", (r, p) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : BackendStandIn.data(REQUIRED).getAsJsonArray("electives")) {
                JsonObject c = e.getAsJsonObject();
                if ((!p.containsKey("types") || c.get("studyType").getAsString().equals(p.get("types")))
                        && (!p.containsKey("categoryId") || c.get("categoryId").getAsString().equals(p.get("categoryId")))) rows.add(c);
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", rows.size());
            JsonObject extra = new JsonObject();
            extra.add("courseTime", BackendStandIn.data(REQUIRED).get("chosenMinutes"));
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("resultCode", 0);
            body.add("data", rows);
            body.add("page", page);
            body.add("extra", extra);
            return BackendStandIn.answer(body);
        });
        // opening a course: the entrance check, then its publish state (the app puts the course id right after the path)
        for (java.util.Map.Entry<String, JsonElement> e : BackendStandIn.data(REQUIRED).getAsJsonObject("basics").entrySet()) {
            BackendStandIn.route("GET", "/v1/course/entrance" + e.getKey(), (r, p) -> envelope(null));
            BackendStandIn.route("GET", "/v1/course/basic" + e.getKey(), (r, p) -> {
                JsonObject data = new JsonObject();
                data.add("course", e.getValue());
                return envelope(data);
            });
        }
        // a VR course (courseware type 1, code 1): its courseware address is the token the VR page's address is asked by
        BackendStandIn.route("GET", "/v1/course/vr/token", (r, p) -> {
            JsonElement vrUrl = BackendStandIn.data(REQUIRED).getAsJsonObject("vr").get(p.getOrDefault("courseToken", ""));
            if (vrUrl == null) return failure("VR课程不存在");
            JsonObject data = new JsonObject();
            data.add("vrUrl", vrUrl);
            return envelope(data);
        });
        // the electives' categories (one list for the elective filter and the choosing screen), the courses to choose
        // from ("selectives", by category), and choosing: the chosen become electives of the stage and add their minutes
        BackendStandIn.route("GET", "/v1/elective/course/catergory/list", (r, p) -> BackendStandIn.answer(list(BackendStandIn.data(REQUIRED).getAsJsonArray("categories"))));
        BackendStandIn.route("GET", "/v1/selective/course/category/list", (r, p) -> BackendStandIn.answer(list(BackendStandIn.data(REQUIRED).getAsJsonArray("categories"))));
        BackendStandIn.route("GET", "/v1/selective/course/list", (r, p) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : BackendStandIn.data(REQUIRED).getAsJsonArray("selectives")) {
                if (!p.containsKey("categoryId") || e.getAsJsonObject().get("categoryId").getAsString().equals(p.get("categoryId"))) rows.add(e);
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", String.valueOf(rows.size()));
            JsonObject body = list(rows);
            body.add("page", page);
            return BackendStandIn.answer(body);
        });
        BackendStandIn.route("POST", "/v1/selective/add/course", (r, p) -> {
            JsonObject all = BackendStandIn.data(REQUIRED);
            int minutes = all.get("chosenMinutes").getAsInt();
            for (JsonElement e : all.getAsJsonArray("selectives")) {
                JsonObject c = e.getAsJsonObject();
                if (!java.util.Arrays.asList(p.get("courseIds").split(",")).contains(c.get("id").getAsString())
                        || !c.get("chkState").getAsBoolean()) continue;
                c.addProperty("chkState", false);
                c.addProperty("chkMsg", "0");
                minutes += c.get("duration").getAsInt() / 60;
                JsonObject elective = new JsonObject();
                for (String key : new String[]{"id", "name", "durationTxt", "categoryId", "logoPath"}) elective.add(key, c.get(key));
                elective.add("teacherNameList", c.get("teacherName"));
                elective.addProperty("progress", 0);
                elective.addProperty("studyType", "0");
                elective.add("examinationContent", JsonParser.parseString("{\"id\": " + p.get("itemId") + ", \"segmentId\": " + p.get("segmentId") + "}"));
                all.getAsJsonArray("electives").add(elective);
            }
            all.addProperty("chosenMinutes", String.valueOf(minutes));
            return envelope(null);
        });
        // a course's lesson menu, of the required courses or of the course library (course_and_test.json); its videos' study time
        // goes to the study progress route of AppRoutes, a document's file (AppRoutes serves files/) is addressed on this server
        for (String file : new String[]{REQUIRED, "course_and_test.json"}) {
            for (java.util.Map.Entry<String, JsonElement> e : BackendStandIn.data(file).getAsJsonObject("lessons").entrySet()) {
                BackendStandIn.route("GET", "/v1/course/lesson/menu" + e.getKey(), (r, p) -> {
                    JsonArray lessons = e.getValue().getAsJsonArray().deepCopy();
                    for (JsonElement l : lessons) {
                        JsonObject lesson = l.getAsJsonObject();
                        if (lesson.has("fileUrl")) lesson.addProperty("fileUrl", r.getRequestUrl().resolve("../../../" + lesson.get("fileUrl").getAsString()).toString());
                    }
                    return BackendStandIn.answer(list(lessons));
                });
            }
        }
        // a lesson played in a course (path /course/hits/1/<courseId>): one more hit of the course under "hits" (no page reads them)
        BackendStandIn.route("POST", "/course/hits/1/*", (r, p) -> {
            String course = r.getRequestUrl().pathSegments().get(r.getRequestUrl().pathSize() - 1);
            JsonObject hits = BackendStandIn.data(REQUIRED).getAsJsonObject("hits");
            hits.addProperty(course, (hits.has(course) ? hits.get(course).getAsInt() : 0) + 1);
            return envelope(null);
        });
        // each item's progress: the required courses' ("progress") and the electives' own ("electiveProgress": minutes of finished electives)
        BackendStandIn.route("GET", "/v1/stage/detail1/stage/detail/item11", (r, p) -> BackendStandIn.answer(BackendStandIn.data(REQUIRED).getAsJsonObject("progress")));
        BackendStandIn.route("GET", "/v1/stage/detail2/stage/detail/item21", (r, p) -> BackendStandIn.answer(BackendStandIn.data(REQUIRED).getAsJsonObject("electiveProgress")));
    }

    /** Live classes of stage item 12 (project_lives.json), filtered by state ("progressState", -1 = all), and the item's progress. */
    private static void lives() {
        BackendStandIn.route("GET", "/v1/project/live/list", (r, p) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : BackendStandIn.data(LIVES).getAsJsonArray("lives")) {
                String state = p.getOrDefault("progressState", "-1");
                if (state.equals("-1") || e.getAsJsonObject().get("liveState").getAsString().equals(state)) rows.add(e);
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", String.valueOf(rows.size()));
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("resultCode", 0);
            body.add("data", rows);
            body.add("page", page);
            return BackendStandIn.answer(body);
        });
        // a live's watch room, its recordings' video URLs (blank: no video yet) and, asked with no recording, its live stream;
        // the app puts the live id right after the path
        for (JsonElement e : BackendStandIn.data(LIVES).getAsJsonArray("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (!live.has("room")) continue;
            BackendStandIn.route("GET", "/live/info" + live.get("id").getAsString(), (r, p) -> envelope(wrap("vo", live.getAsJsonObject("room"))));
            BackendStandIn.route("GET", "/live/play" + live.get("id").getAsString(), (r, p) -> {
                JsonElement url = p.containsKey("recordId") ? live.getAsJsonObject("records").get(p.get("recordId")) : live.get("playUrl");
                if (url == null) return failure("录播不存在");
                JsonObject data = new JsonObject();
                data.add("url", url);
                return envelope(data);
            });
        }
        BackendStandIn.route("GET", "/v1/stage/detail10/stage/detail/item12", (r, p) -> BackendStandIn.answer(BackendStandIn.data(LIVES).getAsJsonObject("progress")));
    }

    private static JsonObject faceProject(String subId) {
        for (JsonElement e : BackendStandIn.data(FACE).getAsJsonArray("projects")) {
            if (e.getAsJsonObject().get("subId").getAsString().equals(subId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject homework(String taskMemberId) {
        for (JsonElement e : BackendStandIn.data(FACE).getAsJsonArray("homework")) {
            if (e.getAsJsonObject().get("taskMemberId").getAsString().equals(taskMemberId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static MockResponse failure(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("resultCode", 1);
        body.addProperty("message", message);
        return BackendStandIn.answer(body);
    }

    private static JsonObject now() {
        JsonObject extra = new JsonObject();
        extra.addProperty("currTime", System.currentTimeMillis());
        return extra;
    }

    private static JsonArray rows(String key, String classField, String classId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : BackendStandIn.data(FACE).getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(classField).getAsString().equals(classId)) rows.add(e);
        }
        return rows;
    }

    /** One page (pageNum from 1, pageSize) of the class's rows, with the page's size and the total. */
    private static MockResponse page(String key, String classField, String classId, java.util.Map<String, String> p, JsonObject extra) {
        JsonArray all = rows(key, classField, classId);
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int from = (Integer.parseInt(p.getOrDefault("pageNum", "1")) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) data.add(all.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", String.valueOf(all.size()));
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("resultCode", 0);
        body.add("data", data);
        body.add("page", page);
        if (extra != null) body.add("extra", extra);
        return BackendStandIn.answer(body);
    }

    private static JsonObject record(JsonObject project) {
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

    /** A successful answer carrying rows as its data (the answer's page, if any, is added by the caller). */
    private static JsonObject list(JsonArray rows) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("resultCode", 0);
        body.add("data", rows);
        return body;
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
