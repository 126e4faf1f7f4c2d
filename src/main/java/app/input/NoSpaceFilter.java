/*
 * Silently drops any insertion that contains an ASCII space.
 */
package app.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class NoSpaceFilter implements InputFilter {

    public Context context;

    public NoSpaceFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // One space anywhere in a pasted string discards the entire paste, not just the space.
        if (source.toString().contains(" ")) {
            return "";
        }

        return null;
    }
}
