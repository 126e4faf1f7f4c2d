/*
 * One seller's block in the cart: seller name, tenant id, its products and an allSelect flag.
 * allSelect is a boxed Boolean, so it can be null and needs a null check before use in a
 * condition.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class ShoppingCartListResponseData {
    public Boolean allSelect;
    /**
     * May be null or empty; nothing here ties allSelect to the products' own selection fields.
     */
    public List<ShoppingCartListResponseProduct> products;
    public String sellerName;
    public String tenantId;

    public Boolean getAllSelect() {
        return allSelect;
    }

    public void setAllSelect(Boolean allSelect) {
        this.allSelect = allSelect;
    }

    public List<ShoppingCartListResponseProduct> getProducts() {
        return products;
    }

    public void setProducts(List<ShoppingCartListResponseProduct> products) {
        this.products = products;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
