/*
 * Lists payment options at data.data as PaymentConfigDataX entries.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class PaymentConfigResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both the outer data and this list may be null; check each before iterating.
         */
        public List<PaymentConfigDataX> data;

        public List<PaymentConfigDataX> getData() {
            return data;
        }

        public void setData(List<PaymentConfigDataX> data) {
            this.data = data;
        }
    }
}
