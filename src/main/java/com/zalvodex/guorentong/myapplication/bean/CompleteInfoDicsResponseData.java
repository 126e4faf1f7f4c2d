/*
 * Dictionary entry that the picker lists by its scCodeName; lists of this type fill both levels of
 * CompleteInfoSubjectDicsBean.
 */
package com.zalvodex.guorentong.myapplication.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class CompleteInfoDicsResponseData implements IPickerViewData {
    public String id;
    public String scCodeName;
    /** The id of the parent entry (empty or "0" for a top-level entry). */
    public String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScCodeName() {
        return scCodeName;
    }

    public void setScCodeName(String scCodeName) {
        this.scCodeName = scCodeName;
    }

    /**
     * The picker shows scCodeName as it is, so an entry without one gets a null label.
     */
    @Override
    public String getPickerViewText() {
        return scCodeName;
    }
}
