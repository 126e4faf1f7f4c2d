/*
 * The response to cancelling an order. count is a primitive int, so a body without it reads as 0,
 * the same as nothing cancelled.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CancelOrderBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /** Rows the server changed; 1 when the order was cancelled. */
        public int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
