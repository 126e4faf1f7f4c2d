/*
 * Result of an order check: data names an item by dataId and dataType and gives its status, with
 * plain accessors over public fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class OrderCheckBean extends BaseResponse {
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
         * dataType and status are primitive ints, so missing values read as 0, unlike
         * OrderCheckResponseBean, where status is a nullable Integer.
         */
        public int dataType;
        public int status;

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
