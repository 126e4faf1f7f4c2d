/*
 * Rejects any insertion that contains a match of the shared emoji pattern in app.util.EmojiFilter,
 * and shows a toast built from a string resource. The second constructor stores text, but filter
 * never reads it.
 */
package app.input;

import app.util.StringUtils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.zalvodex.guorentong.bbmg.R;

import java.util.regex.Matcher;


/**
 * 表情符号过滤器
 */

public class EmojiFilter implements InputFilter {

    public Context context;
    public String text = "";

    public EmojiFilter(Context context) {
        this.context = context;
    }

    public EmojiFilter(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // find looks for a match anywhere in source, so one emoji in a pasted string drops the
        // whole paste.
        Matcher emojiMatcher = app.util.EmojiFilter.EMOJI_PATTERN.matcher(source);
        if (emojiMatcher.find()) {
            // getString is called on context directly, so this needs a non-null context.
            StringUtils.showToast(context, context.getString(R.string.no_support_emoji));
            return "";
        }

        return null;
    }
}
