/*
 * Reuses the nested DataBean of InvoiceDescResponseBean as its data, so its fields follow that
 * class and change along with it.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class OrderInvoiceInfoByDataIdsResponseBean extends BaseResponse {
    public InvoiceDescResponseBean.DataBean data;

    public InvoiceDescResponseBean.DataBean getData() {
        return data;
    }

    public void setData(InvoiceDescResponseBean.DataBean data) {
        this.data = data;
    }
}
