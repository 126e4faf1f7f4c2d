/*
 * Static pass-throughs to the platform log, one per level.
 */
package app.util;

import android.util.Log;

/** Logging through android.util.Log: e (error), log (debug). */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String tag, Object msg) {
        // String.valueOf writes a null tag or message as "null".
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}
