// Replacement for Android-PickerView as this app calls it (a modified copy of the library): com.bigkoo.pickerview.builder.OptionsPickerBuilder.
// setEllipsizeFlag: whether long item texts are cut with "…" (on unless switched off).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private boolean ellipsize = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setEllipsizeFlag(boolean ellipsize) {
        this.ellipsize = ellipsize;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, ellipsize);
    }
}
