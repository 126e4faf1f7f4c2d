/*
 * Carries the WeChat Pay order fields (nonce string, partner id, prepay id, signature, timestamp
 * and package) as public strings that Gson fills from JSON.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class WxPayDataBean {
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * package is a Java keyword, so the field is named packageX and this annotation maps it to the
     * JSON key "package"; Gson writes fields directly, so it is filled without a setter.
     */
    @com.google.gson.annotations.SerializedName("package")
    public String packageX;
    
    public String getPackageX() {
        return packageX;
    }
}
