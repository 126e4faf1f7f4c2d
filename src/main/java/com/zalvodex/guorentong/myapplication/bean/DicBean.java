/*
 * Holds its entries in a private list reachable only through getData; DataBean keeps id and name
 * private with getters only, so nothing in this class sets them.
 */
package com.zalvodex.guorentong.myapplication.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A dictionary read from the assets (degree, diploma, ethnicities, political status...).
 */
public class DicBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements IPickerViewData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The picker label is name, which is null if unset.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
