/*
 * Sends a learning-page report with the user's identity, but only for one fixed project mark.
 * uploadForProjectMark is the gate: it checks the mark and the activity, then calls
 * uploadShangHaiHumanSocietyUserInfo. That method builds and initializes a Reporter on each call
 * and reads three user fields. It picks a display name and passes everything to report through a
 * callback object. The class keeps a lazily created shared instance in its companion.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.app.Activity
import com.zalvodex.guorentong.myapplication.bean.User
import app.util.StringUtils
import reporter.Reporter
import reporterconfig.ReporterConfig

class UpdateUserInfoUtils {

    companion object {
        @Volatile
        var instance: UpdateUserInfoUtils? = null

        @JvmStatic
        fun getOrCreateInstance(): UpdateUserInfoUtils {
            // Double-checked locking: the volatile field is read once without the lock and again
            // inside it, so two racing threads still create only one instance.
            return instance ?: synchronized(this) {
                instance ?: UpdateUserInfoUtils().also { instance = it }
            }
        }

        const val LEARN_PAGE = "learn_page"

        const val PROJECT_MARK = "SHRSDD2022060001"

        const val TAG = "UpdateUserInfoUtils"
    }

    // special for SHRSDD2022060001 项目
    fun uploadShangHaiHumanSocietyUserInfo(activity: Activity, projectId: String, courseName: String) {
        // This local val shadows the companion's instance, and a new Reporter is initialized on
        // every call.
        val instance = Reporter()
        val uid = ReporterConfig("YOUR_APP_ID", false)
        instance.initialize(activity, uid)
        val loginName = User.getInstance().getAccount(activity)
        val nickName = User.getInstance().getNickName(activity)
        val realName = User.getInstance().getRealName(activity)
        // display name: nick name, else real name, else the login account
        var validNickNameOrOther: String? = null
        if (nickName == null || StringUtils.isBlank(nickName)) {
            if (realName == null || StringUtils.isBlank(realName)) {
                validNickNameOrOther = loginName
            } else {
                validNickNameOrOther = realName
            }
        } else {
            validNickNameOrOther = nickName
        }
        // The callback's getters return values captured above, so the report sees the user fields
        // as they were read at this call.
        instance.report(this, LEARN_PAGE,
            object : ShangHaiUserInfoCallback {
                override fun getUserId(): String? = loginName

                override fun getNickname(): String? = validNickNameOrOther

                override fun getActivity(): Activity = activity

                override fun getCourseName(): String = courseName

                override fun getProjectId(): String = projectId
            }
        )
    }

    fun uploadForProjectMark(activity: Activity?=null,
                             projectMark: String, projectId: String="", courseName: String="") {
        // Both conditions must hold. Any other mark, or a null activity, makes the call a no-op.
        // When callers omit projectId and courseName, the empty-string defaults are passed through
        // unchanged.
        if (projectMark == PROJECT_MARK && activity != null) {
            uploadShangHaiHumanSocietyUserInfo(activity, projectId, courseName)
        }
    }

}
