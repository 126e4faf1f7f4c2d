package app.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Taxpayer number input (invoice form): only letters and digits may be typed; any other insertion
 * is dropped whole.
 */
public class TaxNumFilter implements InputFilter {
    public Context context;
    public String taxNumRegex = "^[0-9A-Za-z]+$";

    public TaxNumFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (TextUtils.isEmpty(source.toString())) return null;
        return source.toString().matches(taxNumRegex) ? null : "";
    }
}
