/*
 * Project-detail response: data.info holds the project's texts, tenant and a set of integer state
 * flags. Both nested beans expose getters only, and their fields are public, so they are filled or
 * changed by writing the fields directly.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class TrainProjectDetailBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean has a getter for info but no setter, so info is assigned through the public field.
     */
    public static class DataBean {
        public InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        /**
         * The seven state fields are primitive ints that read 0 when unset. A missing flag and a
         * real 0 look the same to callers.
         */
        public static class InfoBean {
            public String name;
            public String orgName;
            public String description;
            public String imagePath;
            public String tenantId;
            public int invoiceState;
            public int enrollState;
            public int shopCartState;
            public int enrollBtnState;
            public int requireState;
            public int readDescFlag;

            /**
             * Every getter returns its field as stored, with no default substituted for null
             * strings.
             */
            public String getName() {
                return name;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getDescription() {
                return description;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getTenantId() {
                return tenantId;
            }

            public int getInvoiceState() {
                return invoiceState;
            }

            public int getEnrollState() {
                return enrollState;
            }

            public int getShopCartState() {
                return shopCartState;
            }

            public int getEnrollBtnState() {
                return enrollBtnState;
            }

            public int getRequireState() {
                return requireState;
            }

            public int getReadDescFlag() {
                return readDescFlag;
            }
        }
    }
}
