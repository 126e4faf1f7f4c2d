/*
 * Holds one string in data and, unlike the beans around it, does not extend BaseResponse.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class PayJumpUrlResponseData {
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
