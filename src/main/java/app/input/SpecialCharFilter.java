/*
 * Rejects any insertion that contains a match of SPECIAL_CHAR_PATTERN from app.util.EmojiFilter,
 * and shows a toast saying special symbols are not supported yet.
 */
package app.input;

import app.util.StringUtils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;


public class SpecialCharFilter implements InputFilter {
    public Context context;

    public SpecialCharFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher specialCharMatcher = app.util.EmojiFilter.SPECIAL_CHAR_PATTERN.matcher(source);
        // A match anywhere in source drops the whole insertion, and the toast uses context without
        // a null check.
        if (specialCharMatcher.find()) {
            StringUtils.showToast(context, "暂不支持特殊符号");
            return "";
        }
        return null;
    }
}
