/*
 * Holds dataIds and orderId as strings, plus msg, position and tradeStatus as boxed Integers that
 * are null until assigned.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class GenerateOrderResponseData {
    public String dataIds;
    /**
     * msg is a number, not text, and as an Integer it may be null, so unboxing it in a comparison
     * can throw.
     */
    public Integer msg;
    public String orderId;
    public Integer position;
    public Integer tradeStatus;

    public String getDataIds() {
        return dataIds;
    }

    public void setDataIds(String dataIds) {
        this.dataIds = dataIds;
    }

    public Integer getMsg() {
        return msg;
    }

    public void setMsg(Integer msg) {
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(Integer tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
