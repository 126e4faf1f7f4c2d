/*
 * Converts JSON text into plain Java collections: parseToMap parses the text with Gson, then toMap
 * and toList walk the tree recursively, turning objects into HashMaps and arrays into ArrayLists,
 * and leaving everything else as Gson elements.
 */
package app.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonConverter {

	public static JsonObject parseJson(String jsonStr) {
		// Gson throws on malformed text, and getAsJsonObject throws when the top-level value is
		// not an object, such as an array or number.
		return JsonParser.parseString(jsonStr).getAsJsonObject();
    }

	// 将Json数组转换成List，嵌套的数组和对象递归转换
    public static List<Object> toList(JsonArray jsonArray) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonElement value = jsonArray.get(i);
			if (value instanceof JsonArray) {
				list.add(toList((JsonArray) value));
			} else if (value instanceof JsonObject) {
				list.add(toMap((JsonObject) value));
			} else {
				// Numbers, strings, booleans and JSON null are added as their Gson JsonPrimitive
				// or JsonNull elements, not unwrapped into Java values.
				list.add(value);
			}
		}
		return list;
	}

	/**
	 * 将Json对象转换成Map

	 * @param value	需要转换的Json对象
	 * @return 转换结果
	 */
	public static Map<String, Object> toMap(JsonObject value) {
		// Key order from the JSON is not kept, because HashMap does not preserve insertion order.
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, JsonElement> entry : value.entrySet()) {
			String key = entry.getKey();
			Object element = entry.getValue();
			if (element instanceof JsonArray) {
				map.put(key, toList((JsonArray) element));
			} else if (element instanceof JsonObject) {
				map.put(key, toMap((JsonObject) element));
			} else {
				// As in toList, scalar values stay as Gson elements, so callers must unwrap them
				// themselves.
				map.put(key, element);
			}
		}
		return map;
	}

	public static Map<String, Object> parseToMap(String jsonStr) {
		JsonObject json = parseJson(jsonStr);
		Map<String, Object> map = toMap(json);

		return map;
	}

}
