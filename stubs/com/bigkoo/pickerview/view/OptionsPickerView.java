// Replacement for Android-PickerView as this app calls it (a modified copy of the library): com.bigkoo.pickerview.view.OptionsPickerView, a
// one-level options picker. Items show their IPickerViewData text (else toString()); 确定 hands the chosen index to
// the listener (levels 2 and 3 are 0, as the library gives for a one-level picker).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private NumberPicker wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean ellipsize) {
        super(context, ellipsize);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<>() : optionsItems;
    }

    @Override
    protected void bindWheels() {
        if (wheel == null) {
            wheel = addWheel();
        }
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        setItems(wheel, texts, wheel.getValue());
    }

    @Override
    protected void returnData(View confirmView) {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, confirmView);
        }
    }
}
