package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Routes of the open courses (data in open_courses.json, the catalog in train_lesson_list.json):
 * the catalog (narrowed by a keyword, its category and filters, as the project list is; ordered by learners or, orderBy 1,
 * the latest first), each course's detail, and enrolment, which keeps the enrolled course ids in memory
 * so that a second enrolment is refused; buying a paid course answers state 0 (it may be bought; its order is then
 * made as any "pay now" order is) or 1 once the course is the user's; and the old project enrolment form (project_enroll_form.json),
 * whose posted forms are kept under "enrolled" by project id.
 * My open courses (open_courses.json "mine", by study state) and a course's notices. The open training projects
 * (open_projects.json): the list, each project's detail and entrance state, enrolment (a charged project
 * answers msg "22": it is enrolled only once paid, which the payment stand-ins never are; otherwise kept as
 * "enrolled" in the project: the detail then offers to enter, the entrance asks for a class; a
 * project asking for information refuses a form with a required field empty, msg "4"), its form
 * and dictionaries, its classes and joining one (the entrance then opens the project), and the
 * name and work unit given to enter a project (kept under "students" by record id); a picture upload (kept
 * under "pictures"); an open project put into the cart (shopping_cart.json).
 */
final class OpenRoutes {
    private static final String COURSES = "open_courses.json";
    private static final String FORM = "project_enroll_form.json";
    private static final String PROJECTS = "open_projects.json";

    private OpenRoutes() {
    }

    static void register() {
        BackendStandIn.route("GET", "/train/lesson/list", (r, p) ->
                narrowed(BackendStandIn.data("train_lesson_list.json"), p, "categoryIds", "freeConfig", "enrollType", "audition"));
        for (JsonElement c : BackendStandIn.data(COURSES).getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            // ApiUrls.trainLessonDetailUrl appends the course id to the path as it is
            BackendStandIn.route("GET", "/train/lesson/detail" + course.get("id").getAsString(),
                    (r, p) -> answer(true, null, wrap(course)));
            BackendStandIn.route("POST", "/open/course/buy/" + course.get("id").getAsString(), (r, p) -> {
                JsonObject data = new JsonObject();
                data.addProperty("state", BackendStandIn.data(COURSES).getAsJsonArray("enrolled").contains(course.get("id")) ? 1 : 0);
                return answer(true, null, data);
            });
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
        registerMine();
        registerProjects();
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

    private static void registerMine() {
        BackendStandIn.route("GET", "/open/course/my/lesson/menu", (r, p) -> {
            JsonArray mine = new JsonArray();
            for (JsonElement c : BackendStandIn.data(COURSES).getAsJsonArray("mine")) {
                if (c.getAsJsonObject().get("studyState").getAsString().equals(p.get("studyState"))) mine.add(c);
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("data", mine);
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", String.valueOf(mine.size()));
            body.add("page", page);
            return BackendStandIn.answer(body);
        });
        // a course's notices (open_courses.json "notices", by course id); the study page reads a notice's "title",
        // the older open class page its "name"
        BackendStandIn.route("GET", "/open/class/notice/list", (r, p) -> {
            JsonObject notices = BackendStandIn.data(COURSES).getAsJsonObject("notices");
            JsonArray list = notices.has(p.get("courseId")) ? notices.getAsJsonArray(p.get("courseId")) : new JsonArray();
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("data", list);
            JsonObject page = new JsonObject();
            page.addProperty("pageSize", 10);
            page.addProperty("totalCount", String.valueOf(list.size()));
            body.add("page", page);
            return BackendStandIn.answer(body);
        });
        for (JsonElement c : BackendStandIn.data(COURSES).getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            // ApiUrls.lessonDetailStateUrl appends the course id to the path as it is
            BackendStandIn.route("GET", "/lesson/detail/state" + course.get("id").getAsString(),
                    (r, p) -> answer(true, null, wrap(course)));
            // ApiUrls.courseDetailUrl too (my courses' 重新报名)
            BackendStandIn.route("GET", "/v1/course/detail" + course.get("id").getAsString(),
                    (r, p) -> answer(true, null, wrap(course)));
        }
        registerStudy();
    }

    /**
     * A course's study page (open_courses.json): its AI course ("aiCourses"), lesson menu ("lessons"), requirement
     * ("requirements"); the course's minutes are its lessons' durations and the seconds studied, as AppRoutes keeps
     * each played lesson's progress upload (study_progress.json "progress", by video id).
     */
    private static void registerStudy() {
        JsonObject all = BackendStandIn.data(COURSES);
        for (JsonElement c : all.getAsJsonArray("courses")) {
            String id = c.getAsJsonObject().get("id").getAsString();
            // ApiUrls appends the course id to each of these paths as it is
            BackendStandIn.route("GET", "/judge/ai/course" + id, (r, p) -> {
                JsonObject data = new JsonObject();
                data.add("icourseUrl", all.getAsJsonObject("aiCourses").get(id));
                return answer(true, null, data);
            });
            BackendStandIn.route("GET", "/open/course/lesson/menu" + id, (r, p) -> {
                JsonObject body = new JsonObject();
                body.addProperty("success", true);
                JsonArray lessons = lessons(id).deepCopy();
                for (JsonElement l : lessons) {
                    // a document's file (AppRoutes serves files/), addressed on this server
                    JsonObject lesson = l.getAsJsonObject();
                    if (lesson.has("fileUrl")) lesson.addProperty("fileUrl", r.getRequestUrl().resolve("../../../" + lesson.get("fileUrl").getAsString()).toString());
                }
                body.add("data", lessons);
                return BackendStandIn.answer(body);
            });
            BackendStandIn.route("GET", "/open/class/study/total/minute" + id, (r, p) -> {
                long[] seconds = studied(id);
                JsonObject course = new JsonObject();
                course.addProperty("totalNum", String.valueOf(seconds[0]));
                course.addProperty("finishNum", String.valueOf(seconds[1]));
                return answer(true, null, wrap(course));
            });
            // the teacher's requirement ("requirements") and the situation from the same study progress (durations in ms;
            // the course's hours once all is studied)
            BackendStandIn.route("GET", "/open/course/require/and/situation/1/" + id, (r, p) -> {
                JsonObject required = all.getAsJsonObject("requirements").getAsJsonObject(id);
                if (required == null) return answer(true, null, null);
                JsonObject situation = required.deepCopy();
                long[] seconds = studied(id);
                situation.addProperty("finishDuration", seconds[1] * 1000);
                situation.addProperty("remainDuration", (seconds[0] - seconds[1]) * 1000);
                situation.addProperty("userHour", seconds[1] < seconds[0] ? 0 : required.get("classHour").getAsInt());
                return answer(true, null, situation);
            });
        }
    }

    /** The seconds of the course's video lessons and of those studied, as AppRoutes keeps each lesson's progress upload. */
    private static long[] studied(String id) {
        long total = 0;
        long finished = 0;
        JsonObject studied = BackendStandIn.data("study_progress.json").getAsJsonObject("progress");
        for (JsonElement l : lessons(id)) {
            JsonObject lesson = l.getAsJsonObject();
            if (!lesson.has("videoId")) continue;
            total += lesson.get("duration").getAsLong();
            JsonObject kept = studied.getAsJsonObject(lesson.get("videoId").getAsString());
            if (kept != null && id.equals(kept.get("courseId").getAsString())) {
                finished += Math.min(kept.get("playProgress").getAsLong(), lesson.get("duration").getAsLong());
            }
        }
        return new long[]{total, finished};
    }

    // an open project put in the cart (POST /shopping/cart is MineRoutes' one handler, which hands on the ids that are
    // no order's goods): it joins its seller's group of shopping_cart.json once; false if no such project or already in
    static boolean putInCart(String id) {
        JsonArray groups = BackendStandIn.data("shopping_cart.json").getAsJsonArray("data");
        JsonObject project = BackendStandIn.data(PROJECTS).getAsJsonObject("projects").getAsJsonObject(id);
        if (project == null) return false;
        JsonObject info = project.getAsJsonObject("info");
        JsonObject group = null;
        for (JsonElement g : groups) {
            if (g.getAsJsonObject().get("tenantId").getAsString().equals(info.get("tenantId").getAsString())) group = g.getAsJsonObject();
        }
        if (group == null) {
            groups.add(group = new JsonObject());
            group.add("tenantId", info.get("tenantId"));
            group.add("sellerName", info.get("orgName"));
            group.add("products", new JsonArray());
        }
        if (group.getAsJsonArray("products").toString().contains("\"dataId\":\"" + id + "\"")) return false;
        group.getAsJsonArray("products").add(product(id));
        return true;
    }

    // an open project as goods of the cart or of an order (null if no such project), with its time ("daysExpire": its first and
    // last day, "yyyy-MM-dd~yyyy-MM-dd", as the backend writes them in its own zone)
    static JsonObject product(String id) {
        JsonObject project = BackendStandIn.data(PROJECTS).getAsJsonObject("projects").getAsJsonObject(id);
        if (project == null) return null;
        JsonObject info = project.getAsJsonObject("info");
        JsonObject product = new JsonObject();
        product.addProperty("dataId", id);
        product.addProperty("productType", 1);
        product.add("productName", info.get("name"));
        product.add("salePrice", info.get("price"));
        product.addProperty("productState", 0);
        product.addProperty("daysExpire", day(info.get("startTime").getAsLong()) + "~" + day(info.get("endTime").getAsLong()));
        return product;
    }

    private static String day(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.of("Asia/Shanghai")).toLocalDate().toString();
    }

    // a paid open course as goods of an order (null if no such course or it has no price)
    static JsonObject course(String id) {
        JsonObject course = find(id);
        if (course == null || !course.has("price")) return null;
        JsonObject product = new JsonObject();
        product.addProperty("dataId", id);
        product.addProperty("productType", 0);
        product.add("productName", course.get("name"));
        product.add("salePrice", course.get("price"));
        product.add("logo", course.get("logoPath"));
        product.addProperty("productState", 0);
        return product;
    }

    private static JsonArray lessons(String courseId) {
        JsonObject lessons = BackendStandIn.data(COURSES).getAsJsonObject("lessons");
        return lessons.has(courseId) ? lessons.getAsJsonArray(courseId) : new JsonArray();
    }

    private static void registerProjects() {
        JsonObject all = BackendStandIn.data(PROJECTS);
        BackendStandIn.route("GET", "/v1/train/project/list", (r, p) ->
                narrowed(all.getAsJsonObject("list"), p, "categoryId", "enrollState", "enrollType", "state"));
        for (String id : all.getAsJsonObject("projects").keySet()) {
            JsonObject project = all.getAsJsonObject("projects").getAsJsonObject(id);
            BackendStandIn.route("GET", "/v1/project/enroll/index/handle/" + id, (r, p) -> answer(true, null, project.getAsJsonObject("entrance")));
            // ApiUrls.trainProjectDetailV2Url: the project id is appended to the path as it is
            BackendStandIn.route("GET", "/train/project/detail/v2" + id, (r, p) -> {
                JsonObject data = new JsonObject();
                data.add("info", project.getAsJsonObject("info"));
                return answer(true, null, data);
            });
        }
        BackendStandIn.route("POST", "/project/enroll/v2", (r, p) -> {
            JsonObject project = all.getAsJsonObject("projects").getAsJsonObject(p.get("projectId"));
            JsonObject data = new JsonObject();
            data.addProperty("msg", project == null ? "0" : project.has("enrolled") ? "2"
                    : project.has("charge") ? "22" : missing(project, p) ? "4" : "3");
            if ("3".equals(data.get("msg").getAsString())) {
                JsonObject form = new JsonObject();
                p.forEach(form::addProperty);
                project.add("enrolled", form);
                project.getAsJsonObject("info").addProperty("enrollBtnState", 1);
                project.getAsJsonObject("entrance").addProperty("type", 4);
            }
            return answer(true, null, data);
        });
        BackendStandIn.route("GET", "/v1/project/enroll/info", (r, p) -> {
            JsonObject data = new JsonObject();
            data.add("studentRequired", all.getAsJsonObject("projects").getAsJsonObject(p.get("projectId")).get("form"));
            return answer(true, null, data);
        });
        BackendStandIn.route("GET", "/v1/project/enroll/codes/info", (r, p) -> {
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("data", all.getAsJsonObject("codes").get(p.get("type")));
            return BackendStandIn.answer(body);
        });
        BackendStandIn.route("GET", "/v1/project/class/list", (r, p) -> {
            JsonArray classes = all.getAsJsonObject("projects").getAsJsonObject(p.get("projectId")).getAsJsonArray("classes");
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("data", classes);
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", String.valueOf(classes.size()));
            body.add("page", page);
            JsonObject extra = new JsonObject();
            extra.addProperty("cardRestrict", 0);
            body.add("extra", extra);
            return BackendStandIn.answer(body);
        });
        BackendStandIn.route("POST", "/v1/project/class/join", (r, p) -> {
            JsonObject entrance = all.getAsJsonObject("projects").getAsJsonObject(p.get("projectId")).getAsJsonObject("entrance");
            entrance.addProperty("type", 1);
            entrance.addProperty("classId", p.get("classId"));
            return answer(true, null, null);
        });
        BackendStandIn.route("POST", "/update/pic", (r, p) -> {
            try {
                return upload(r);
            } catch (java.io.IOException e) {
                return answer(false, e.getMessage(), null);
            }
        });
        BackendStandIn.route("POST", "/v1/save/student", (r, p) -> {
            JsonObject student = new JsonObject();
            student.addProperty("name", p.get("name"));
            student.addProperty("workUnit", p.get("workUnit"));
            all.getAsJsonObject("students").add(p.get("id"), student);
            return answer(true, null, null);
        });
    }

    /**
     * A picture upload (UpdatePicViewModel: the enrolment form's photos): the "file" part is kept under "pictures"
     * (base64, by its path), and the address it can be found at is answered.
     */
    private static okhttp3.mockwebserver.MockResponse upload(okhttp3.mockwebserver.RecordedRequest r) throws java.io.IOException {
        String boundary = okhttp3.MediaType.get(r.getHeader("Content-Type")).parameter("boundary");
        try (okhttp3.MultipartReader reader = new okhttp3.MultipartReader(r.getBody(), boundary)) {
            for (okhttp3.MultipartReader.Part part = reader.nextPart(); part != null; part = reader.nextPart()) {
                String disposition = part.headers().get("Content-Disposition");
                if (disposition == null || !disposition.contains("name=\"file\"")) continue;
                String name = disposition.replaceAll(".*filename=\"([^\"]*)\".*", "$1");
                String url = r.getRequestUrl().toString();
                String path = url.substring(0, url.indexOf("/update/pic")) + "/pictures/" + name;
                BackendStandIn.data(PROJECTS).getAsJsonObject("pictures").addProperty(path,
                        java.util.Base64.getEncoder().encodeToString(part.body().readByteArray()));
                JsonObject data = new JsonObject();
                data.addProperty("filePath", path);
                return answer(true, null, data);
            }
        }
        return answer(false, "没有图片", null);
    }

    /**
     * A list answer narrowed to the entries whose name holds the keyword ("name") and which match each given filter;
     * with "orderBy" (the catalog) ordered by learners (0) or the latest published first (1).
     */
    private static okhttp3.mockwebserver.MockResponse narrowed(JsonObject list, java.util.Map<String, String> p, String... filters) {
        JsonObject answer = list.deepCopy();
        JsonArray shown = new JsonArray();
        for (JsonElement e : list.getAsJsonArray("data")) {
            JsonObject entry = e.getAsJsonObject();
            boolean keep = !p.containsKey("name") || entry.get("name").getAsString().contains(p.get("name"));
            for (String f : filters) {
                if (p.containsKey(f) && !p.get(f).equals(entry.get(f).getAsString())) keep = false;
            }
            if (keep) shown.add(entry);
        }
        if (p.containsKey("orderBy")) {
            String key = "1".equals(p.get("orderBy")) ? "publishTime" : "studentNum";
            java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
            shown.forEach(sorted::add);
            sorted.sort(java.util.Comparator.comparingLong((JsonElement e) -> e.getAsJsonObject().get(key).getAsLong()).reversed());
            shown = new JsonArray();
            sorted.forEach(shown::add);
        }
        answer.add("data", shown);
        answer.getAsJsonObject("page").addProperty("totalCount", String.valueOf(shown.size()));
        return BackendStandIn.answer(answer);
    }

    /** Whether a project that asks for information was sent a form with a required field empty. */
    private static boolean missing(JsonObject project, java.util.Map<String, String> posted) {
        if (project.getAsJsonObject("info").get("requireState").getAsInt() != 1) return false;
        for (JsonElement f : project.getAsJsonObject("form").getAsJsonArray("requiredList")) {
            JsonObject field = f.getAsJsonObject();
            String value = posted.get(field.get("id").getAsString());
            if (field.get("must").getAsBoolean() && (value == null || value.trim().isEmpty())) return true;
        }
        return false;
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
