package app.util;

import a3.f;
import a3.i_2;
import a3.k_2;
import a3.l_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonConverter {

	public static k_2 parseJson(String jsonStr) {
		return new l_2().c(jsonStr).r();
    }

	// 将Json数组转换成List，嵌套的数组和对象递归转换
    public static List<Object> toList(f jsonArray) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < jsonArray.size(); i++) {
			i_2 value = jsonArray.J(i);
			if (value instanceof f) {
				list.add(toList((f) value));
			} else if (value instanceof k_2) {
				list.add(toMap((k_2) value));
			} else {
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
	public static Map<String, Object> toMap(k_2 value) {
		// HashMap does not keep the key order of the source object.
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, i_2> entry : value.H()) {
			String key = entry.getKey();
			Object value2 = entry.getValue();
			if (value2 instanceof f) {
				map.put(key, toList((f) value2));
			} else if (value2 instanceof k_2) {
				map.put(key, toMap((k_2) value2));
			} else {
				map.put(key, value2);
			}
		}
		return map;
	}

	public static Map<String, Object> parseToMap(String jsonStr) {
		k_2 json = parseJson(jsonStr);
		Map<String, Object> map = toMap(json);

		return map;
	}

}
