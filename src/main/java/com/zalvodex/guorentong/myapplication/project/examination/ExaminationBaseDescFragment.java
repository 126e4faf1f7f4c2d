/*
 * Loading-fragment base for exam description screens: onCreate calls setClearImageCache(false)
 * right after the parent's onCreate, and each subclass must return its description text from
 * getDescription.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;

/**
 * 考试说明
 */

public abstract class ExaminationBaseDescFragment extends BaseLoadingFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setClearImageCache(false);
    }

    /**
     * 返回描述
     */
    public abstract String getDescription();

}
