package com.zalvodex.guorentong.myapplication.bean;

public class MemInfoResponseData {
    public MemInfoVo memInfoVo;

    public MemInfoVo getMemInfoVo() {
        return memInfoVo;
    }

    public void setMemInfoVo(MemInfoVo memInfoVo) {
        this.memInfoVo = memInfoVo;
    }
}
