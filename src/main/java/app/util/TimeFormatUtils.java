package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Count-down texts and dates. */
public final class TimeFormatUtils {
    private TimeFormatUtils() {
    }

    /** Milliseconds as a count-down "HH:mm:ss" (negative counts as 0). */
    public static String formatTime(long millis) {
        return formatSeconds(Math.max(0, millis) / 1000);
    }

    /** Seconds as "HH:mm:ss". */
    public static String formatSeconds(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    /** A time in milliseconds since the epoch in the given pattern. */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** A time given as milliseconds text; empty or unreadable text gives "". */
    public static String formatTime(String millis, String pattern) {
        try {
            return formatTime(Long.parseLong(millis.trim()), pattern);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
