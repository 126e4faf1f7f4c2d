/*
 * Drops any insertion that SpanUtils.isValidName rejects, and shows a toast saying names may
 * contain Chinese characters, letters and digits.
 */
package app.input;

import app.util.StringUtils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.util.SpanUtils;

public class NameFilter implements InputFilter {

    public Context context;
    public String value = "";

    public NameFilter(Context context) {
        this.context = context;
    }

    public NameFilter(Context context, String value) {
        this.context = context;
        this.value = value;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // The whole source is checked rather than only start..end. Each rejected keystroke shows
        // the toast again.
        boolean isNameStr = SpanUtils.isValidName(source.toString());
        if (!isNameStr) {
            StringUtils.showToast(context, "姓名可输入汉字、字母、数字");
            return "";
        }
        return null;
    }
}
