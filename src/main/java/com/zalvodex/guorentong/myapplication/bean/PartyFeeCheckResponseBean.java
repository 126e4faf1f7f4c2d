package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

/**
 * Answer to "may this party-fee record be paid now": when it may, data.orderId is the order to
 * pay. dataId is the record id the check was made for (set by the caller, not sent by the server).
 */
public class PartyFeeCheckResponseBean extends BaseResponse {
    private String dataId;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
