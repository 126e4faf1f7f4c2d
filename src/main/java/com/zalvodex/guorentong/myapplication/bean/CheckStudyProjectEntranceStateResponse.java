/*
 * A response giving the entrance state of a study project, as an int type and a classId.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CheckStudyProjectEntranceStateResponse extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean has no accessors, so callers read type and classId directly. type is 0 when it is
     * absent.
     */
    public static class DataBean {
        public int type;
        public String classId;
    }
}
