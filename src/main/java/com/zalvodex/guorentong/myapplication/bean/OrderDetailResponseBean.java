/*
 * Wraps an order at data.order; the order is an OrderDetailResponseOrder whose items are
 * OrderDetailResponseOrderX entries.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class OrderDetailResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both data and order may be null, so each needs a check.
         */
        public OrderDetailResponseOrder order;

        public OrderDetailResponseOrder getOrder() {
            return order;
        }

        public void setOrder(OrderDetailResponseOrder order) {
            this.order = order;
        }
    }
}
