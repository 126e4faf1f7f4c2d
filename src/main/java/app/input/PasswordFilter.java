/*
 * Rejects a single typed space with a password-format toast and lets other input through.
 */
package app.input;

import app.util.StringUtils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.zalvodex.guorentong.bbmg.R;


/**
 * 密码过滤器
 */

public class PasswordFilter implements InputFilter {
    public Context context;

    public PasswordFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Deletions have an empty source, and replacing the removed range with an empty string
        // still lets the deletion happen.
        if (TextUtils.isEmpty(source.toString())) {
            return "";
        }

        // Only a source that is exactly one space is blocked, so a paste such as "a b" still
        // passes.
        if (source.toString().equals(" ")) {
            StringUtils.showToast(context, context.getString(R.string.password_format_tips));
            return "";
        }

        return null;
    }
}
