/*
 * Keeps an EditText holding a whole number from 1 to 999. beforeTextChanged takes a snapshot of
 * the text. onTextChanged restores that snapshot when the new text does not parse as an int.
 * afterTextChanged clears the field when the value is out of range or still unparsable. Each
 * setText call here triggers this watcher again.
 */
package app.input;

import app.util.StringUtils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;


public class PositiveIntegerWatcher implements TextWatcher {
    public EditText editText;
    public String previousText = "";

    public PositiveIntegerWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            try {
                // This step only checks that the text parses, so "-5" is accepted here and caught
                // later in afterTextChanged.
                Integer.parseInt(s.toString());
            } catch (Exception e) {
                // An empty snapshot is never restored, so unparsable first input, such as a lone
                // "-", falls through to afterTextChanged.
                if (!previousText.isEmpty()) {
                    // setText 会再次回调 beforeTextChanged 并改写 previousText
                    String restored = previousText;
                    editText.setText(restored);
                    editText.setSelection(restored.length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            try {
                // Zero or a negative value, such as "0" or "-3", clears the field and shows a
                // toast.
                if (Integer.parseInt(s.toString()) <= 0) {
                    editText.setText("");
                    StringUtils.showToast(editText.getContext(), "请输入正整数");
                } else if (Integer.parseInt(s.toString()) >= 1000) {
                    editText.setText("");
                }
            } catch (Exception e) {
                // Text that still fails to parse, such as a lone "-" or a number past int range,
                // is cleared.
                editText.setText("");
            }
        }
    }
}
