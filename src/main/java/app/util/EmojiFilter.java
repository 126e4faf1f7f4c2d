package app.util;

import java.util.regex.Pattern;

/**
 * Patterns that input fields reject, and the project ids some enrolment screens treat specially.
 */
public class EmojiFilter {

    /** Emoji and pictographs (surrogate-pair symbols and the dingbat/misc-symbol blocks). */
    public static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /** ASCII and full-width punctuation and symbols. */
    public static final Pattern SPECIAL_CHAR_PATTERN = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"_\\-！￥…（）—【】‘；：”“’。，、？《》·]");

    /** Projects whose detail page uses the extended enrolment check (none configured). */
    public static final long[] projectIds = {};

    /** Projects whose class choice always goes to the info form (none configured). */
    public static final long[] fixedProjectInfoIds = {};

    /** Projects handled apart in the project selection list (none configured). */
    public static final long[] excludedProjectIds = {};
}
