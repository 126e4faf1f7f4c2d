// Replacement for Android-PickerView as this app calls it (a modified copy of the library): the chosen indexes of an options or address picker
// (-1 for a level with no items).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
