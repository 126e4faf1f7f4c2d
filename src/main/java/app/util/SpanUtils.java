package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Texts with a coloured part. */
public final class SpanUtils {
    private SpanUtils() {
    }

    /** text with the first occurrence of part drawn in color (text unchanged if part is absent). */
    public static SpannableString highlight(String text, int color, String part) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int start = (text == null || part == null || part.isEmpty()) ? -1 : text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** A required field's label: mark (e.g. "*") put before text, drawn in color. */
    public static SpannableString markRequired(String text, int color, String mark) {
        return highlight(mark + (text == null ? "" : text), color, mark);
    }

    /**
     * text after a rounded tag (tag in textColor on bgColor, textSizePx high), e.g. a state label
     * before a project name.
     */
    public static CharSequence createTagSpan(String text, android.content.Context context, String tag, int bgColor,
                                             int textColor, float textSizePx) {
        final float radius = 4 * context.getResources().getDisplayMetrics().density;
        final float pad = 4 * context.getResources().getDisplayMetrics().density;
        SpannableString span = new SpannableString(tag + " " + (text == null ? "" : text));
        span.setSpan(new android.text.style.ReplacementSpan() {
            @Override
            public int getSize(android.graphics.Paint paint, CharSequence t, int start, int end,
                               android.graphics.Paint.FontMetricsInt fm) {
                android.graphics.Paint p = new android.graphics.Paint(paint);
                p.setTextSize(textSizePx * 0.8f);
                return Math.round(p.measureText(t, start, end) + 2 * pad);
            }

            @Override
            public void draw(android.graphics.Canvas canvas, CharSequence t, int start, int end, float x, int top,
                             int y, int bottom, android.graphics.Paint paint) {
                android.graphics.Paint p = new android.graphics.Paint(paint);
                p.setTextSize(textSizePx * 0.8f);
                float w = p.measureText(t, start, end) + 2 * pad;
                p.setColor(bgColor);
                canvas.drawRoundRect(new android.graphics.RectF(x, top, x + w, bottom), radius, radius, p);
                p.setColor(textColor);
                canvas.drawText(t, start, end, x + pad, y, p);
            }
        }, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** True for an e-mail address of the form name@host.domain. */
    public static boolean isValidEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * Birth date "yyyy-MM-dd" read from an 18-digit (or old 15-digit) ID card number; "" for any
     * other input.
     */
    public static String getBirthFromIdCard(String idCard) {
        if (idCard == null) return "";
        String digits;
        if (idCard.length() == 18) digits = idCard.substring(6, 14);
        else if (idCard.length() == 15) digits = "19" + idCard.substring(6, 12);
        else return "";
        if (!digits.matches("\\d{8}")) return "";
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** Millis of a date text in the given pattern (device time zone); 0 when it does not parse. */
    public static long parseTime(String text, String pattern) {
        try {
            java.util.Date date = new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).parse(text);
            return date == null ? 0 : date.getTime();
        } catch (java.text.ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** Millis of the start of a "yyyy-MM-dd" day; 0 when it does not parse. */
    public static long parseDate(String text) {
        return parseTime(text, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd" of the given millis. */
    public static String formatDate(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(millis));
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

    /** text with the first occurrence of part drawn in color and tappable (runs onClick); needs a LinkMovementMethod. */
    public static SpannableString clickable(String text, final int color, String part, final Runnable onClick) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int start = (text == null || part == null || part.isEmpty()) ? -1 : text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new android.text.style.ClickableSpan() {
                @Override
                public void onClick(android.view.View widget) {
                    onClick.run();
                }

                @Override
                public void updateDrawState(android.text.TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** A hint whose characters from start to end are drawn smaller (0.8 of the text size). */
    public static SpannableString hintSpan(String text, int start, int end) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (start >= 0 && start < end && end <= span.length()) {
            span.setSpan(new android.text.style.RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Whether text holds an emoji (the pattern the emoji input filter uses). */
    public static boolean containsEmoji(String text) {
        return text != null && EmojiFilter.EMOJI_PATTERN.matcher(text).find();
    }

    /** A url-encoded (UTF-8) text decoded; the text itself when it cannot be decoded, "" for null. */
    public static String decodeUrl(String text) {
        if (text == null) return "";
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** span with start..end drawn in color and tappable (calls onClick with the tapped view); needs a LinkMovementMethod. */
    public static SpannableString setClickableSpan(SpannableString span, final int color, int start, int end,
                                                   final kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit> onClick) {
        span.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
                onClick.invoke(widget);
            }

            @Override
            public void updateDrawState(android.text.TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Whether a course-test score text is the "待评阅" (waiting for review) label. */
    public static boolean isPendingReview(String scoreText) {
        return "待评阅".equals(scoreText);
    }
}
