/*
 * Verification-login response: code as a nullable Integer, and data.map holding a userName and an
 * md5pwd string. DataBean and MapBean have getters only, so their values are set through public
 * fields. Either level may be null, so readers check data and then map before reading.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class MobileVerifyLoginBean extends BaseResponse {
    public Integer code;
    public DataBean data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public MapBean map;

        public MapBean getMap() {
            return map;
        }

        public static class MapBean {
            public String userName;
            public String md5pwd;

            public String getUserName() {
                return userName;
            }

            public String getMd5pwd() {
                return md5pwd;
            }
        }
    }
}
