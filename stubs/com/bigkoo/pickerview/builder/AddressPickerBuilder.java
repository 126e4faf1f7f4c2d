// Replacement for Android-PickerView as this app calls it (a modified copy of the library): com.bigkoo.pickerview.builder.AddressPickerBuilder.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.AddressPickerView;

public class AddressPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;

    public AddressPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public AddressPickerView build() {
        return new AddressPickerView(context, listener);
    }
}
