/*
 * Cart response whose data has one ShoppingCartListResponseData per seller, each with its own
 * product list; data may be null.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class ShoppingCartListResponseBean extends BaseResponse {
    public List<ShoppingCartListResponseData> data;

    public List<ShoppingCartListResponseData> getData() {
        return data;
    }

    public void setData(List<ShoppingCartListResponseData> data) {
        this.data = data;
    }
}
