// Replacement for Android-PickerView as this app calls it (a modified copy of the library): com.bigkoo.pickerview.view.AddressPickerView, a
// province / city / district picker whose lower wheels follow the upper ones; 确定 hands the three indexes to the
// listener (-1 for a level with no areas).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<AreaDataBean.AreaDataDTO> provinces = new ArrayList<>();
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker districtWheel;

    public AddressPickerView(Context context, OnOptionsSelectListener listener) {
        super(context, true);
        this.listener = listener;
    }

    public void setPicker(List<AreaDataBean.AreaDataDTO> areas) {
        provinces = areas == null ? new ArrayList<>() : areas;
    }

    private static List<AreaDataBean.AreaDataDTO> children(List<AreaDataBean.AreaDataDTO> areas, int index) {
        if (index < 0 || index >= areas.size() || areas.get(index).getChildren() == null) {
            return Collections.emptyList();
        }
        return areas.get(index).getChildren();
    }

    private static List<String> names(List<AreaDataBean.AreaDataDTO> areas) {
        List<String> names = new ArrayList<>();
        for (AreaDataBean.AreaDataDTO area : areas) {
            names.add(area.getName());
        }
        return names;
    }

    @Override
    protected void bindWheels() {
        if (provinceWheel == null) {
            provinceWheel = addWheel();
            cityWheel = addWheel();
            districtWheel = addWheel();
            provinceWheel.setOnValueChangedListener((p, oldValue, newValue) -> bindCities(0));
            cityWheel.setOnValueChangedListener((p, oldValue, newValue) -> bindDistricts(0));
        }
        setItems(provinceWheel, names(provinces), provinceWheel.getValue());
        bindCities(cityWheel.getValue());
    }

    private void bindCities(int selected) {
        setItems(cityWheel, names(children(provinces, provinceWheel.getValue())), selected);
        bindDistricts(districtWheel.getValue());
    }

    private void bindDistricts(int selected) {
        List<AreaDataBean.AreaDataDTO> cities = children(provinces, provinceWheel.getValue());
        setItems(districtWheel, names(children(cities, cityWheel.getValue())), selected);
    }

    @Override
    protected void returnData(View confirmView) {
        if (listener == null || provinces.isEmpty()) {
            return;
        }
        int province = provinceWheel.getValue();
        List<AreaDataBean.AreaDataDTO> cities = children(provinces, province);
        int city = cities.isEmpty() ? -1 : cityWheel.getValue();
        int district = children(cities, city).isEmpty() ? -1 : districtWheel.getValue();
        listener.onOptionsSelect(province, city, district, confirmView);
    }
}
