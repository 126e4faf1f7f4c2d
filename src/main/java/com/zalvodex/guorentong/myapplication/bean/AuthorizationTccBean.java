/*
 * A response with a code, a count of tries left and a wrong-attempt figure. Its data.map holds a
 * set of string and long values together with a type and an access_token. code, tryTimesLeft and
 * wrongTime are boxed Integers, so each can be null when absent and must be checked before
 * unboxing.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class AuthorizationTccBean extends BaseResponse {
    public Integer code;
    public DataBean data;
    public Integer tryTimesLeft;
    public Integer wrongTime;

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

    public Integer getTryTimesLeft() {
        return tryTimesLeft;
    }

    public void setTryTimesLeft(Integer tryTimesLeft) {
        this.tryTimesLeft = tryTimesLeft;
    }

    public Integer getWrongTime() {
        return wrongTime;
    }

    public void setWrongTime(Integer wrongTime) {
        this.wrongTime = wrongTime;
    }

    /**
     * The values sit one level further down, so callers read getData().getMap(), and both data and
     * map can be null.
     */
    public static class DataBean {
        public MapBean map;

        public MapBean getMap() {
            return map;
        }

        /**
         * MapBean has getters and no setters, but its public fields can still be assigned
         * directly.
         */
        public static class MapBean {
            public String p;
            public String ak;
            public long ct;
            public long r;
            public String type;
            public String access_token;

            public String getP() {
                return p;
            }

            public String getAk() {
                return ak;
            }

            public long getCt() {
                return ct;
            }

            public long getR() {
                return r;
            }

            public String getType() {
                return type;
            }

            public String getAccess_token() {
                return access_token;
            }
        }
    }
}
