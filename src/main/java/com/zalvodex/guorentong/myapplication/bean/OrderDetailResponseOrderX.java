/*
 * One item inside an order: the product's data id, name, logo, type, sale price, expiry days and
 * study-time setting.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class OrderDetailResponseOrderX {
    public String dataId;
    /**
     * daysExpire and salePrice are kept as text and need parsing before arithmetic, e.g. "30" to
     * 30.
     */
    public String daysExpire;
    public String logo;
    public String productName;
    /**
     * productType and studyTimeConfig are boxed Integers that may be null; a switch on a null
     * Integer, or unboxing one, throws NullPointerException, so check first.
     */
    public Integer productType;
    public String salePrice;
    public Integer studyTimeConfig;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public Integer getStudyTimeConfig() {
        return studyTimeConfig;
    }

    public void setStudyTimeConfig(Integer studyTimeConfig) {
        this.studyTimeConfig = studyTimeConfig;
    }
}
