/*
 * Response whose data is a list of NoticeBulletinTitle entries. It has no page object, so it
 * carries no total count.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class MyOpenLessonNoticeListBean extends BaseResponse {
    public List<NoticeBulletinTitle> data;

    public List<NoticeBulletinTitle> getData() {
        return data;
    }

    public void setData(List<NoticeBulletinTitle> data) {
        this.data = data;
    }
}
