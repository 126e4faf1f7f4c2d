/*
 * Response carrying five strings under data.vo: domain, liveId, clientpass, userName and
 * liveUserId. Each level is a plain holder with public fields plus getters and setters. Any level
 * may be null when the response omits it, so readers check data and then vo before use.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class LiveInfoResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds only vo. getVo returns the field directly, so a response without vo gives null, not an
     * empty VoBean.
     */
    public static class DataBean {
        public VoBean vo;

        public VoBean getVo() {
            return vo;
        }

        public void setVo(VoBean vo) {
            this.vo = vo;
        }

        /**
         * All five values are Strings, including the ids, so they are passed on as text and never
         * parsed as numbers here.
         */
        public static class VoBean {
            public String domain;
            public String liveId;
            public String clientpass;
            public String userName;
            public String liveUserId;

            public String getDomain() {
                return domain;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }

            public String getLiveId() {
                return liveId;
            }

            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            public String getClientpass() {
                return clientpass;
            }

            public void setClientpass(String clientpass) {
                this.clientpass = clientpass;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getLiveUserId() {
                return liveUserId;
            }

            public void setLiveUserId(String liveUserId) {
                this.liveUserId = liveUserId;
            }
        }
    }
}
