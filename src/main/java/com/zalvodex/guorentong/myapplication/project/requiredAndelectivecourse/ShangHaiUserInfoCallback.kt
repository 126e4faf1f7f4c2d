package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.app.Activity

/** The user fields UpdateUserInfoUtils hands to the learning-report SDK. */
interface ShangHaiUserInfoCallback {
    fun getUserId(): String?

    fun getNickname(): String?

    fun getActivity(): Activity

    fun getCourseName(): String

    fun getProjectId(): String
}
