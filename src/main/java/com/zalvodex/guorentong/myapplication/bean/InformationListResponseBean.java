/*
 * Chains three levels, the response, Data and Item, each reached through a getter; data and list
 * may be null, so check each step.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

import app.api.BaseResponse;

/** A page of news items: data.list, each with its page address titleurl. */
public class InformationListResponseBean extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data and Item have getters but no setters, so their values are written through the public
     * fields.
     */
    public static class Data {
        public List<Item> list;

        public List<Item> getList() {
            return list;
        }
    }

    public static class Item {
        public String titleurl;

        public String getTitleurl() {
            return titleurl;
        }
    }
}
