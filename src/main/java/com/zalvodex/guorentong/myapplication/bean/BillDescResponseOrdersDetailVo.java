/*
 * An order group of an invoice, with its own number, name and price and the list of orders it
 * contains. BillDescInvoiceDetailsVo.ordersDetailVos holds these groups, and each group becomes a
 * type-0 header row in BillDescOrdersDetail.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class BillDescResponseOrdersDetailVo {
    public String orderNo;
    public String productName;
    public String salePrice;
    /**
     * These are the orders listed under this group's header row. The list can be null or empty,
     * and then the header has no rows after it.
     */
    public List<BillDescResponseOrder> orderList;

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

    public List<BillDescResponseOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<BillDescResponseOrder> orderList) {
        this.orderList = orderList;
    }
}
