/*
 * Walks a parsed JSON document depth-first and gathers the string value of each "fileUrl" key it
 * meets, in first-seen order and without repeats. Text that cannot be parsed yields an empty list
 * instead of an error. One shared instance serves all callers.
 */
package core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Finds the files a paper response refers to (every "fileUrl"), to fetch them ahead. */
public class ExamFileCache {
    private static final ExamFileCache INSTANCE = new ExamFileCache();

    public static ExamFileCache getInstance() {
        return INSTANCE;
    }

    public List<String> getDownloadList(String json) {
        List<String> urls = new ArrayList<>();
        try {
            collect(JsonParser.parseString(json), urls);
        } catch (RuntimeException e) {
            // not JSON: nothing to fetch
        }
        return urls;
    }

    private void collect(JsonElement element, List<String> urls) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement child : array) {
                collect(child, urls);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                // The key must match exactly. A "fileUrl" whose value is an object or array is not
                // taken as a URL but searched like any other value.
                if ("fileUrl".equals(entry.getKey()) && value.isJsonPrimitive()) {
                    String url = value.getAsString();
                    // Empty values and URLs already gathered are skipped. For example,
                    // [{"fileUrl":"a"},{"fileUrl":"a"}] gives ["a"].
                    if (!url.isEmpty() && !urls.contains(url)) {
                        urls.add(url);
                    }
                } else {
                    collect(value, urls);
                }
            }
        }
    }
}
