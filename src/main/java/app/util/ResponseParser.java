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

    /** One project stage (with its contents and progress) from "data". */
    public static com.zalvodex.guorentong.myapplication.bean.ProjectStage parseStage(String json) {
        return parseData(json, com.zalvodex.guorentong.myapplication.bean.ProjectStage.class);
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
}
