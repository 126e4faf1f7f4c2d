/*
 * One page of the user's order list: data holds the orders and page.totalCount counts them across
 * all pages. Each order has its own ids, order number, prices, refund, trade and invoice codes,
 * and an orderList of bought items that carry their own product, price, refund and invoice values.
 * Prices and the total are Strings, codes are ints that read 0 when absent, and orgInvoiceFlag is
 * a boolean. Orders and items each have a settable selected flag, invoicePrice and refundState,
 * and the code keeps no link between an order's values and its items' values.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class MineOrderListBean extends BaseResponse {
    public List<DataBean> data;
    public PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * One order. Its price, refund and invoice fields are separate values received with it, not
     * computed from the items in orderList.
     */
    public static class DataBean {
        public String dataId;
        public String id;
        public String orderNo;
        /**
         * Price fields are Strings, so totals across orders or items need parsing first. Parsing a
         * null or non-numeric value with new BigDecimal or Double.parseDouble throws.
         */
        public String invoicePrice;
        /**
         * Null when the response omits it, and iterating a null list throws, so check it before
         * looping.
         */
        public List<OrderListBean> orderList;
        /**
         * orgInvoiceFlag is a boolean, while payInvoiceFlag and provideInvoiceFlag are int codes
         * compared against numbers and read 0 when absent.
         */
        public boolean orgInvoiceFlag;
        public int payInvoiceFlag;
        public int provideInvoiceFlag;
        public int refundState;
        public String salePrice;
        /**
         * Mutable per-order flag. setSelected on an order leaves the selected flags of its items
         * unchanged, so any tie between them is kept by the caller.
         */
        public boolean selected;
        public String tenantId;
        public int tradeStatus;
        public String turnover;

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getInvoicePrice() {
            return invoicePrice;
        }

        /**
         * Replaces only the order's invoicePrice. The invoicePrice of each item in orderList is
         * left as it was.
         */
        public void setInvoicePrice(String invoicePrice) {
            this.invoicePrice = invoicePrice;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        public boolean isOrgInvoiceFlag() {
            return orgInvoiceFlag;
        }

        public void setOrgInvoiceFlag(boolean orgInvoiceFlag) {
            this.orgInvoiceFlag = orgInvoiceFlag;
        }

        public int getPayInvoiceFlag() {
            return payInvoiceFlag;
        }

        public void setPayInvoiceFlag(int payInvoiceFlag) {
            this.payInvoiceFlag = payInvoiceFlag;
        }

        public int getProvideInvoiceFlag() {
            return provideInvoiceFlag;
        }

        public void setProvideInvoiceFlag(int provideInvoiceFlag) {
            this.provideInvoiceFlag = provideInvoiceFlag;
        }

        public int getRefundState() {
            return refundState;
        }

        /**
         * Changes the order's refundState only. Item refund states are separate fields and are not
         * updated.
         */
        public void setRefundState(int refundState) {
            this.refundState = refundState;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public int getTradeStatus() {
            return tradeStatus;
        }

        public void setTradeStatus(int tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public String getTurnover() {
            return turnover;
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        /** One bought item of the order. */
        public static class OrderListBean {
            public String id;
            public String dataId;
            public String orderNo;
            public String productName;
            public String logo;
            public String salePrice;
            public String invoicePrice;
            /**
             * Int code that reads 0 when the response omits it. Its meaning is fixed by the
             * server, not here.
             */
            public int productType;
            public int refundState;
            public int payInvoiceFlag;
            public int provideInvoiceFlag;
            public boolean orgInvoiceFlag;
            public boolean selected;

            public String getId() {
                return id;
            }

            public String getDataId() {
                return dataId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getProductName() {
                return productName;
            }

            public String getLogo() {
                return logo;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getInvoicePrice() {
                return invoicePrice;
            }

            /**
             * Changes this item's invoicePrice in place. The owning order's invoicePrice is a
             * separate field and does not follow.
             */
            public void setInvoicePrice(String invoicePrice) {
                this.invoicePrice = invoicePrice;
            }

            public int getProductType() {
                return productType;
            }

            public int getRefundState() {
                return refundState;
            }

            /**
             * Lets a caller change one item's refund state in place. The order's refundState is
             * not recalculated.
             */
            public void setRefundState(int refundState) {
                this.refundState = refundState;
            }

            public int getPayInvoiceFlag() {
                return payInvoiceFlag;
            }

            public int getProvideInvoiceFlag() {
                return provideInvoiceFlag;
            }

            public boolean isOrgInvoiceFlag() {
                return orgInvoiceFlag;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Toggles this item alone. The order's selected flag and the flags of the other items
             * stay as they were.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    /**
     * Same shape as the PageBean in MineInvoiceFinishListBean but a separate class, so the two are
     * not interchangeable.
     */
    public static class PageBean {
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
