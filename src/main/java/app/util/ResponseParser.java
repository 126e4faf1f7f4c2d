package app.util;

import org.json.JSONObject;

/**
 * Reads the common fields of the backend's JSON answers ({"success", "resultCode", "message",
 * "data", "page"}) from the raw text that the async HTTP handlers receive.
 */
public class ResponseParser {

    /** The "message" text, or "" when absent or not JSON. */
    public static String parseMessage(String json) {
        try {
            return new JSONObject(json).optString("message", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The study-talk groups of the "data" list; an empty list when absent or not JSON. */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup> parseStudyTalkGroups(String json) {
        java.util.List<com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup> groups = new java.util.ArrayList<>();
        try {
            org.json.JSONArray data = new JSONObject(json).optJSONArray("data");
            com.google.gson.Gson gson = new com.google.gson.Gson();
            for (int i = 0; data != null && i < data.length(); i++) {
                groups.add(gson.fromJson(data.getJSONObject(i).toString(),
                        com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    /** The "resultCode", or -1 when absent or not JSON. */
    public static int parseCode(String json) {
        try {
            return new JSONObject(json).optInt("resultCode", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /** page.totalCount, or 0 when absent. */
    public static int parseTotalCount(String json) {
        try {
            JSONObject page = new JSONObject(json).optJSONObject("page");
            return page == null ? 0 : page.optInt("totalCount", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The items of the "data" list as T; an empty list when absent or not JSON. */
    private static <T> java.util.List<T> parseDataList(String json, Class<T> type) {
        java.util.List<T> items = new java.util.ArrayList<>();
        try {
            org.json.JSONArray data = new JSONObject(json).optJSONArray("data");
            com.google.gson.Gson gson = new com.google.gson.Gson();
            for (int i = 0; data != null && i < data.length(); i++) {
                items.add(gson.fromJson(data.getJSONObject(i).toString(), type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /** The notices of the "data" list. */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle> parseNoticeBulletinTitles(String json) {
        return parseDataList(json, com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle.class);
    }

    /** The course modules of the "data" list (the module filter of a course list). */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.Request_Course_Module> parseModules(String json) {
        return parseDataList(json, com.zalvodex.guorentong.myapplication.bean.Request_Course_Module.class);
    }

    /**
     * The courses of the "data" list. courseType ("1" required, "2" elective) is the type the list
     * was asked for; it is given to each course whose examination content names no type.
     */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse> parseCourses(String json, String courseType) {
        java.util.List<com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse> courses =
                parseDataList(json, com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse.class);
        for (com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse course : courses) {
            if (course.examinationContent != null && (course.examinationContent.type == null || course.examinationContent.type.isEmpty())) {
                course.examinationContent.type = courseType;
            }
        }
        return courses;
    }

    /** The stage object of "data" with its contents; null when absent or not JSON. */
    public static com.zalvodex.guorentong.myapplication.bean.ProjectStage parseProjectStage(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            return data == null ? null : new com.google.gson.Gson().fromJson(data.toString(),
                    com.zalvodex.guorentong.myapplication.bean.ProjectStage.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
