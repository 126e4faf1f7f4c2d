/*
 * The list sits two levels down: getData().getData() returns the ExamListResponseDataX entries,
 * and either level can be null.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class ExamListResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This inner DataBean holds nothing but that list, under its own data field.
     */
    public static class DataBean {
        public List<ExamListResponseDataX> data;

        public List<ExamListResponseDataX> getData() {
            return data;
        }

        public void setData(List<ExamListResponseDataX> data) {
            this.data = data;
        }
    }
}
