/*
 * Sets the divide-class layout as its content when the activity is created.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

/**
 * @description 直播间分班页面
 */
class FaceProjectDivideClassActivity : CommonBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_project_divide_class)
    }

    override fun initListeners() {
        TODO("Not yet implemented")
    }

    override fun initData() {
        TODO("Not yet implemented")
    }

    override fun initView() {
        TODO("Not yet implemented")
    }
}
