/*
 * One payment option entry: an id, a logo URL, a display name and a type code.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class PaymentConfigDataX {
    public String id;
    public String mtLogoUrl;
    public String payforName;
    /**
     * payforType is a boxed Integer and may be null, so check it before a switch or unboxing;
     * mtLogoUrl may likewise be null or empty.
     */
    public Integer payforType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMtLogoUrl() {
        return mtLogoUrl;
    }

    public void setMtLogoUrl(String mtLogoUrl) {
        this.mtLogoUrl = mtLogoUrl;
    }

    public String getPayforName() {
        return payforName;
    }

    public void setPayforName(String payforName) {
        this.payforName = payforName;
    }

    public Integer getPayforType() {
        return payforType;
    }

    public void setPayforType(Integer payforType) {
        this.payforType = payforType;
    }
}
