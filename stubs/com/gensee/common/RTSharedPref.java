// Stand-in for the Gensee live SDK (com.gensee.common.RTSharedPref): the SDK's own settings store, kept in memory.
package com.gensee.common;

import java.util.HashMap;
import java.util.Map;

public class RTSharedPref {
    private static final RTSharedPref INSTANCE = new RTSharedPref();
    private final Map<String, Integer> ints = new HashMap<>();

    public static RTSharedPref getIns() {
        return INSTANCE;
    }

    public void putInt(String key, int value) {
        ints.put(key, value);
    }
}
