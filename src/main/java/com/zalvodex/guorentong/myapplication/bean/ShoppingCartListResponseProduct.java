/*
 * One cart product with id, type, name, price text and logo, plus two separate selection fields.
 * selected is a boxed Boolean with a getter and setter, while selectFlag is a primitive boolean
 * with neither. selectFlag and productState have no accessors, so code reads and writes them
 * directly as public fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class ShoppingCartListResponseProduct {
    public String dataId;
    /**
     * Boxed Integer, so it may be null; check it before unboxing or switching on it.
     */
    public Integer productType;
    public String productName;
    /**
     * Price kept as text, so parse it, for example "9.90", before summing or comparing.
     */
    public String salePrice;
    public String logo;
    /**
     * Independent of selectFlag, and nothing here keeps the two in step.
     */
    public Boolean selected;
    /** Ticked in the cart (kept on the client). */
    public boolean selectFlag;
    /** 0 on sale; any other state is no longer available. */
    public Integer productState;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
