/*
 * One page of an invoice list: data holds the invoices and page.totalCount counts them across all
 * pages. Each DataBean has a title, amount, creation time, status code, invoiceUrl and errorInfo.
 * amount and createTime are Strings, so the caller formats or parses them. invoiceTitle, amount,
 * createTime and invoiceStatus have only getters, so they are set through public fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class MineInvoiceFinishListBean extends BaseResponse {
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

    public static class DataBean {
        public String errorInfo;
        public String id;
        public String invoiceUrl;
        public String invoiceTitle;
        public String amount;
        public String createTime;
        /**
         * Primitive int, so a status absent from the response reads 0.
         */
        public int invoiceStatus;

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getInvoiceStatus() {
            return invoiceStatus;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvoiceUrl() {
            return invoiceUrl;
        }

        public void setInvoiceUrl(String invoiceUrl) {
            this.invoiceUrl = invoiceUrl;
        }
    }

    public static class PageBean {
        /**
         * totalCount is a String. A caller comparing it with the number of loaded items must parse
         * it, and Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
