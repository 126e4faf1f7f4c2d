/*
 * A reply whose data carries a single boxed Boolean flag.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class FaceProjectCheckNeedInfoResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Because it is boxed, flag may be null; unboxing null in a condition throws, while
         * Boolean.TRUE.equals(flag) reads null as false.
         */
        public Boolean flag;

        public Boolean getFlag() {
            return flag;
        }

        public void setFlag(Boolean flag) {
            this.flag = flag;
        }
    }
}
