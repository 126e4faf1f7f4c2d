package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Texts with a coloured part. */
public final class SpanUtils {
    private SpanUtils() {
    }

    /** text with the first occurrence of part drawn in color (text unchanged if part is absent). */
    public static CharSequence highlight(String text, int color, String part) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int start = (text == null || part == null || part.isEmpty()) ? -1 : text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** text cut to max characters with "..." appended when longer. */
    public static String truncate(String text, int max) {
        if (text == null || text.length() <= max) return text;
        return text.substring(0, max) + "...";
    }

    /** True when text holds only Chinese characters, letters and digits (empty text too). */
    public static boolean isValidName(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]*");
    }
}
