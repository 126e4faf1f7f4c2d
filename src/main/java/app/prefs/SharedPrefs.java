/*
 * Wraps one private SharedPreferences file, "app_prefs", behind a lazily created singleton that
 * getInstance builds on first use from MyApplication's instance; the get and put methods each read
 * or write a single key.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvodex.guorentong.myapplication.MyApplication;

/** The app's own settings file (the live room's publish quality, ratio and encoding), on the application context. */
public final class SharedPrefs {
    /**
     * Volatile so that a thread seeing instance non-null in the unlocked check also sees a fully
     * built prefs field.
     */
    private static volatile SharedPrefs instance;
    private final SharedPreferences prefs;

    private SharedPrefs(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                // The second check inside the lock stops two racing first callers from building
                // two instances.
                if (instance == null) {
                    instance = new SharedPrefs(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply() queues the disk write and returns at once, but getInt sees the new value
        // straight away.
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
