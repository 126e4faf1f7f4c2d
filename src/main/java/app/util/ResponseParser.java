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
    /** The login answer (resultCode, message, token, userId, account); an empty one when not JSON. */
    public static com.zalvodex.guorentong.myapplication.bean.LoginResult parseLoginResult(String json) {
        try {
            JSONObject o = new JSONObject(json);
            com.zalvodex.guorentong.myapplication.bean.LoginResult result = new com.google.gson.Gson().fromJson(
                    json, com.zalvodex.guorentong.myapplication.bean.LoginResult.class);
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                if (result.getToken() == null) result.setToken(data.optString("token", null));
                if (result.getUserId() == null) result.setUserId(data.optString("id", null));
                if (result.getAccount() == null) result.setAccount(data.optString("account", null));
            }
            return result;
        } catch (Exception e) {
            com.zalvodex.guorentong.myapplication.bean.LoginResult result = new com.zalvodex.guorentong.myapplication.bean.LoginResult();
            result.setResultCode(-1);
            return result;
        }
    }

    /** The user record in "data", or null when absent or not JSON. */
    public static com.zalvodex.guorentong.myapplication.bean.User parseUser(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            return data == null ? null : new com.google.gson.Gson().fromJson(data.toString(),
                    com.zalvodex.guorentong.myapplication.bean.User.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The live courses of the "data" list; an empty list when absent or not JSON. */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.LiveCourse> parseLiveCourses(String json) {
        return parseDataList(json, com.zalvodex.guorentong.myapplication.bean.LiveCourse.class);
    }

    /** The live courses of a list asked for one learning state: each course keeps that state as its progress. */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.LiveCourse> parseLiveCourses(String json, String state) {
        java.util.List<com.zalvodex.guorentong.myapplication.bean.LiveCourse> courses = parseLiveCourses(json);
        for (com.zalvodex.guorentong.myapplication.bean.LiveCourse course : courses) {
            if (course.getProgress() == null) course.setProgress(state);
        }
        return courses;
    }

    /** The "data" object read as the given bean, or null when absent or not JSON. */
    private static <T> T parseData(String json, Class<T> type) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            return data == null ? null : new com.google.gson.Gson().fromJson(data.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The "data" list (or a paged data.list) read as beans of the given type; an empty list when absent or not JSON. */
    private static <T> java.util.ArrayList<T> parseDataList(String json, Class<T> type) {
        java.util.ArrayList<T> items = new java.util.ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            org.json.JSONArray data = root.optJSONArray("data");
            if (data == null && root.optJSONObject("data") != null) {
                // A paged answer: the rows are data.list.
                data = root.optJSONObject("data").optJSONArray("list");
            }
            com.google.gson.Gson gson = new com.google.gson.Gson();
            for (int i = 0; data != null && i < data.length(); i++) {
                items.add(gson.fromJson(data.getJSONObject(i).toString(), type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /** The project's stages from the "data" list. */
    public static java.util.ArrayList<com.zalvodex.guorentong.myapplication.bean.ProjectStage> parseStageList(String json) {
        return parseDataList(json, com.zalvodex.guorentong.myapplication.bean.ProjectStage.class);
    }

    /** The project and class names (and logo, state, certificate flag) from "data". */
    public static com.zalvodex.guorentong.myapplication.bean.ProjectClassName parseClassName(String json) {
        return parseData(json, com.zalvodex.guorentong.myapplication.bean.ProjectClassName.class);
    }

    /** The projects of the "data" list. */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.Project> parseProjects(String json) {
        return parseDataList(json, com.zalvodex.guorentong.myapplication.bean.Project.class);
    }

    /** The name/code options of the "data" list (e.g. diary categories). */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.SearchListBean> parseSearchList(String json) {
        return parseDataList(json, com.zalvodex.guorentong.myapplication.bean.SearchListBean.class);
    }

    /** The homework/research-result papers of the list. */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.HomeworkTest> parseHomeworkList(String json) {
        return parseDataList(json, com.zalvodex.guorentong.myapplication.bean.HomeworkTest.class);
    }

    /** The diary categories of the "data" list. */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.DiaryType> parseDiaryTypes(String json) {
        return parseDataList(json, com.zalvodex.guorentong.myapplication.bean.DiaryType.class);
    }

    /** The discussion topics or diaries of the list, each marked with the given type ("Journal_type", "CommunicationBBS_type"). */
    public static java.util.List<com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal> parseList(String json, String type) {
        java.util.List<com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal> items =
                parseDataList(json, com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal.class);
        for (com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal item : items) {
            item.type = type;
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
