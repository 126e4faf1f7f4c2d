package app.util;

import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the common fields of a backend answer (JSON text). */
public final class ResponseParser {
    private ResponseParser() {
    }

    /** resultCode of the answer; -1 when absent or not JSON. */
    public static int parseCode(String json) {
        try {
            return new JSONObject(json).optInt("resultCode", -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    /** message of the answer; "" when absent or not JSON. */
    public static String parseMessage(String json) {
        try {
            return new JSONObject(json).optString("message", "");
        } catch (JSONException e) {
            return "";
        }
    }

    /** page.totalCount of a list answer; 0 when absent. */
    public static int parseTotalCount(String json) {
        try {
            JSONObject page = new JSONObject(json).optJSONObject("page");
            return page == null ? 0 : page.optInt("totalCount", 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    /** The user record in data (or the data.user object); null when absent. */
    public static User parseUser(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data == null) return null;
            JSONObject user = data.has("user") ? data.optJSONObject("user") : data;
            return user == null ? null : new Gson().fromJson(user.toString(), User.class);
        } catch (JSONException e) {
            return null;
        }
    }
}
