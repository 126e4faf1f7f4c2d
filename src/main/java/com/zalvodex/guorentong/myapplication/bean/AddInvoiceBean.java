/*
 * The response to adding an invoice, whose data carries the count explained below. count has no
 * setter, but it is public and can be set directly.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class AddInvoiceBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** count: 1 applied, 2 already applied before. */
    public static class DataBean {
        public int count;

        public int getCount() {
            return count;
        }
    }
}
