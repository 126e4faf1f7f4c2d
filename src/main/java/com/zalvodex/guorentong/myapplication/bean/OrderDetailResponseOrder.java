/*
 * An order with its number, tenant, total sale price, two timestamps and the list of items it
 * contains, each an OrderDetailResponseOrderX.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class OrderDetailResponseOrder {
    /**
     * endTime and newTime are both nullable Longs, so unbox them only after a null check.
     */
    public Long endTime;
    public Long newTime;
    /**
     * orderList may be null or empty; check it before iterating.
     */
    public List<OrderDetailResponseOrderX> orderList;
    public String orderNo;
    /**
     * salePrice is text and must be parsed before any sum or comparison with the items' prices.
     */
    public String salePrice;
    public String tenantId;

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getNewTime() {
        return newTime;
    }

    public void setNewTime(Long newTime) {
        this.newTime = newTime;
    }

    public List<OrderDetailResponseOrderX> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderDetailResponseOrderX> orderList) {
        this.orderList = orderList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
