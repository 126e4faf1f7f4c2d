package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class InvoiceDescResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public InvoiceBean invoice;

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        /** The invoice details last used (title, type 1 company, tax number, bank...), and the orders they cover. */
        public static class InvoiceBean implements java.io.Serializable {
            public String id;
            public String invoiceTitle;
            public int invoiceType;
            public String orgCode;
            public String orgAddress;
            public String orgPhone;
            public String bankName;
            public String bankCard;
            public String email;
            public String dataIds;
            public String orderIds;

            public String getId() {
                return id;
            }

            public String getInvoiceTitle() {
                return invoiceTitle;
            }

            public int getInvoiceType() {
                return invoiceType;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public String getOrgAddress() {
                return orgAddress;
            }

            public String getOrgPhone() {
                return orgPhone;
            }

            public String getBankName() {
                return bankName;
            }

            public String getBankCard() {
                return bankCard;
            }

            public String getEmail() {
                return email;
            }

            public String getDataIds() {
                return dataIds;
            }

            public String getOrderIds() {
                return orderIds;
            }
        }
    }
}
