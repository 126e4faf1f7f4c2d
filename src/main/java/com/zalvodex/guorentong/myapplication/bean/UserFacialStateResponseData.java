/*
 * faceState and facialCfg are boxed Integers, so either may be null. Unboxing a null one into an
 * int throws NullPointerException.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class UserFacialStateResponseData {
    public Integer faceState;
    public Integer facialCfg;

    public Integer getFaceState() {
        return faceState;
    }

    public void setFaceState(Integer faceState) {
        this.faceState = faceState;
    }

    public Integer getFacialCfg() {
        return facialCfg;
    }

    public void setFacialCfg(Integer facialCfg) {
        this.facialCfg = facialCfg;
    }
}
