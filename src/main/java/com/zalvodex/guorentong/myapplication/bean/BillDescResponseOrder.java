/*
 * One order inside an order group of an invoice. It is the order of a type-1 row in
 * BillDescOrdersDetail. salePrice is kept as a string, so it must be parsed before any sum or
 * comparison.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class BillDescResponseOrder {
    public String orderNo;
    public String productName;
    public String salePrice;
    public String logo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
