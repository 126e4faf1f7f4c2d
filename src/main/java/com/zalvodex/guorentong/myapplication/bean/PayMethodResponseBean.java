/*
 * Nests one payMethod code three levels down at data.data.payMethod, with each level its own
 * class.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class PayMethodResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public InnerBean data;

        public InnerBean getData() {
            return data;
        }

        public void setData(InnerBean data) {
            this.data = data;
        }

        public static class InnerBean {
            /**
             * data, the inner data and payMethod may each be null, so all three need checks before
             * the value is unboxed.
             */
            public Integer payMethod;

            public Integer getPayMethod() {
                return payMethod;
            }

            public void setPayMethod(Integer payMethod) {
                this.payMethod = payMethod;
            }
        }
    }
}
