/*
 * Caps the edited text at maxLength characters by letting an insertion through, trimming it or
 * dropping it. When nothing fits, it can also show a toast with message.
 */
package app.input;

import app.util.StringUtils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;


/**
 * 最大长度
 */

public class MaxLengthFilter implements InputFilter {
    public Context context;
    public String message = "";

    public MaxLengthFilter(Context context, int max) {
        this.context = context;
        this.maxLength = max;
    }

    public MaxLengthFilter(Context context, int max, String message) {
        this.context = context;
        this.message = message;
        this.maxLength = max;
    }

    public MaxLengthFilter(int max) {
        this.context = null;
        this.maxLength = max;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public final int maxLength;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destLength = dest.length();
        int sourceLength = end - start;

        // keep is the room left after the replaced range is removed. For example, max 10 with dest
        // length 8 and 2 characters replaced gives 10 - (8 - 2) = 4.
        int keep = this.maxLength - (destLength - (dend - dstart));

        // The toast appears only when message is non-empty and a context was given, so the
        // int-only constructor never shows one.
        if (keep <= 0) {
            if (StringUtils.isEmpty(this.message) != true) {
                if (context != null) StringUtils.showToast(context, this.message);
            }
            return "";
        } else if (keep >= sourceLength) {
            return null;
        } else {
            // Keeps only the first keep characters. With keep 4 and source "abcdef" starting at 0,
            // end becomes 4 and the result is "abcd".
            end = keep + start;
            // 不截断代理对字符
            if ((Character.isHighSurrogate(source.charAt(end - 1)))) {
                // Stepping back one character keeps a surrogate pair from being split. If that
                // leaves nothing, the insertion is dropped.
                --end;
                if (end == start) {
                    return "";
                }
            }
            return source.subSequence(start, end);
        }
    }
}
