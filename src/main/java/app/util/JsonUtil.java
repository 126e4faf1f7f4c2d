/*
 * Gson helpers for parsing and serializing, plus OkHttp request bodies built from the JSON text.
 * Every method except isValidJson uses the shared static gson. If gson is set to null, the parsing
 * methods recreate a default Gson while the serializing ones build one from JsonConfigBuilder, so
 * the configuration then depends on which method runs first.
 */
package app.util;

import app.json.JsonConfigBuilder;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonUtil {

    public static Gson gson = new Gson();

    /**
     * Any parse or type-mismatch exception yields null, so a null result covers failure as well as
     * JSON that maps to null.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            if (gson == null)
                gson = new Gson();
            T object = gson.fromJson(json, classOfT);
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将json字符串按指定类型转换
     */
    public static <T> T fromJsonType(String json, Type typeOfTt) {
        try {
            if (gson == null)
                gson = new Gson();
            T object = gson.fromJson(json, typeOfTt);
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses its own default Gson, so the check ignores the shared instance's configuration.
     */
    public static boolean isValidJson(String json) {
        try {
            Gson gson = new Gson();
            gson.fromJson(json, Object.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String toJson(Object o) {
        if (gson == null)
            gson = new JsonConfigBuilder().configure().build();
        return gson.toJson(o);
    }

    public static RequestBody toJsonRequestBody(Object o) {
        if (gson == null)
            gson = new JsonConfigBuilder().configure().build();
        // The content type is "application/json;charset=utf-8", split over two string literals.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset" +
                "=utf-8"), gson.toJson(o));
        return requestBody;
    }

    /**
     * 自定义上传格式类型
     */
    public static RequestBody toRequestBody(String mimeType, Object o) {
        if (gson == null)
            gson = new JsonConfigBuilder().configure().build();
        // Same serialization as toJsonRequestBody, but with the caller's media type string in
        // place of the JSON one.
        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), gson.toJson(o));
        return requestBody;
    }
}
