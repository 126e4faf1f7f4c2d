/*
 * Holds a single status value, nested as data.status.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class OrderCheckResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * status is a boxed Integer: unboxing a null throws, and == between two Integers compares
         * references rather than values.
         */
        public Integer status;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
