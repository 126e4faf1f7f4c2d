/*
 * The refund-description response nests data twice, so the refund itself is
 * response.getData().getData(). Either level can be null when it is missing from the body.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class ApplyRefundDescResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public RefundDesc data;

        public RefundDesc getData() {
            return data;
        }

        public void setData(RefundDesc data) {
            this.data = data;
        }
    }

    /** A refund application as the refund-state dialog shows it. */
    public static class RefundDesc implements java.io.Serializable {
        /**
         * refundState is a primitive int, so an absent state reads as 0. salePrice and applyTime
         * stay strings as they arrive and must be parsed before any arithmetic or date logic.
         */
        public int refundState;
        public String productName;
        public String salePrice;
        public String refundReason;
        public String refuseReason;
        public String applyTime;

        public int getRefundState() {
            return refundState;
        }

        public String getProductName() {
            return productName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public String getApplyTime() {
            return applyTime;
        }
    }
}
