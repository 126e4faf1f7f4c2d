package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

/** Answer of liking a studio: data.size is the studio's new like count. */
public class StudioPraiseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public int size;

        public int getSize() {
            return size;
        }
    }
}
