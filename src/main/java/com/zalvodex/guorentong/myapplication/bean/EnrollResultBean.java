/*
 * Has the same shape as a message reply: the BaseResponse fields plus a DataBean whose only
 * content is msg.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class EnrollResultBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * msg stays null until it is set, and data can be null as well, so check data first.
     */
    public static class DataBean {
        public String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
