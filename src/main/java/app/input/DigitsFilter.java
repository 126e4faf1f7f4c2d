/*
 * Accepts an inserted chunk only when every character of the whole source is an ASCII digit, and
 * otherwise drops the chunk.
 */
package app.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class DigitsFilter implements InputFilter {
    public Context context;
    public String digitsRegex = "^[0-9]+$";

    public DigitsFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Deletions arrive with an empty source, and returning null lets them through unchanged.
        if (TextUtils.isEmpty(source.toString())) return null;

        if (source.toString().matches(digitsRegex)) {
            return null;
        } else {
            // An empty result drops the entire insertion, so pasting "12a" inserts nothing at all.
            return "";
        }
    }
}
