/*
 * Exposes one Integer, key, at data.certInfo.key.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class ProjectCertificationStateResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public CertInfoBean certInfo;

        public CertInfoBean getCertInfo() {
            return certInfo;
        }

        public void setCertInfo(CertInfoBean certInfo) {
            this.certInfo = certInfo;
        }

        public static class CertInfoBean {
            /**
             * data, certInfo and key may each be null, so check all three; compare key by value
             * with equals or after unboxing, not with ==.
             */
            public Integer key;

            public Integer getKey() {
                return key;
            }

            public void setKey(Integer key) {
                this.key = key;
            }
        }
    }
}
