// Replacement for Android-PickerView as this app calls it (a modified copy of the library): com.bigkoo.pickerview.bean.Area, the Gson bean of
// assets/region.json (key "data"; each region has "name" and "children").
package com.bigkoo.pickerview.bean;

import java.util.List;

public class Area {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<DataBean> children;
    }
}
