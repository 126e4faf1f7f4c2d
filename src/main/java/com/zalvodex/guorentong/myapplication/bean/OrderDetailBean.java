/*
 * Describes one ordered product, reached through data.voEntity: its order id, seller, tenant,
 * name, logo, sale price, product type, expiry days and a study-time setting. VoEntity is a static
 * nested class of the outer bean, not of DataBean, though only DataBean refers to it. The
 * accessors read and write the public fields without any checks, so a null anywhere on the path
 * must be handled by the caller.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class OrderDetailBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * voEntity may be null, so check it before reading any product field.
     */
    public static class DataBean {
        public VoEntity voEntity;

        public VoEntity getVoEntity() {
            return voEntity;
        }

        public void setVoEntity(VoEntity voEntity) {
            this.voEntity = voEntity;
        }
    }

    public static class VoEntity {
        /**
         * daysExpire and salePrice are text and need parsing before any date or price arithmetic,
         * e.g. "30" to 30.
         */
        public String daysExpire;
        public String logo;
        public String orderId;
        public String productName;
        /**
         * productType and studyTimeConfig are primitive ints, so unset values read as 0;
         * OrderDetailResponseOrderX keeps the same names as nullable Integers.
         */
        public int productType;
        public String salePrice;
        public String sellerName;
        public int studyTimeConfig;
        public String tenantId;

        public String getDaysExpire() {
            return daysExpire;
        }

        public void setDaysExpire(String daysExpire) {
            this.daysExpire = daysExpire;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public int getStudyTimeConfig() {
            return studyTimeConfig;
        }

        public void setStudyTimeConfig(int studyTimeConfig) {
            this.studyTimeConfig = studyTimeConfig;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }
    }
}
