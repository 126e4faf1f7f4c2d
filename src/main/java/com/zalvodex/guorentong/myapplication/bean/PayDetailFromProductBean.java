/*
 * Result of preparing payment for a product: data gives a dataId, an integer msg, an orderId and a
 * string p.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class PayDetailFromProductBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String dataId;
        /**
         * msg is a primitive int, so an unset value reads as 0; the layout matches OrderValidBean,
         * except that dataId replaces ids and p is added.
         */
        public int msg;
        public String orderId;
        public String p;

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public int getMsg() {
            return msg;
        }

        public void setMsg(int msg) {
            this.msg = msg;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }
    }
}
