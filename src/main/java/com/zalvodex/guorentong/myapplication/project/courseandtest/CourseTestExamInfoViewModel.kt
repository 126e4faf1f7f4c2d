/*
 * Fetches exam information for a course test and publishes it through examInfo once each member
 * score record has a display label. Failure text is published through message. loadExamInfo starts
 * the request through AuthApi and hands the disposable to the base view model. The nested
 * ExamInfoObserver receives the outcome, writes courseName into the exam and posts to the private
 * LiveData fields of the view model it was given. Nothing is posted until a response or failure
 * arrives.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class CourseTestExamInfoViewModel : BaseNetViewModel() {
    /**
     * These fields are private and mutable so only this class and its nested observer can post to
     * them, while the UI observes the read-only message and examInfo views.
     */
    private val responseLiveData = MutableLiveData<CourseTestExamInfoResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    val message: LiveData<String>
        get() = messageLiveData

    val examInfo: LiveData<CourseTestExamInfoResponseBean>
        get() = responseLiveData

    /**
     * All arguments except courseName are forwarded unchanged to AuthApi.courseTestExamInfo.
     * courseName is not sent; it is given to the observer to stamp onto the response. BaseObserver
     * is asked for toast errors and a loading dialog.
     */
    fun loadExamInfo(
        url: String,
        itemId: String,
        projectId: String,
        classId: String,
        itemExamId: String,
        courseName: String
    ) {
        addDisposable(
            AuthApi.courseTestExamInfo(
                url,
                itemId,
                projectId,
                classId,
                itemExamId,
                ExamInfoObserver(courseName, this, uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG)
            )
        )
    }

    /**
     * It is a nested, not inner, class, so it takes the view model explicitly and reaches its
     * private LiveData fields through that reference.
     */
    class ExamInfoObserver(
        private val courseName: String,
        private val viewModel: CourseTestExamInfoViewModel,
        state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL,
        loadingStyle: BaseObserver.LOADING_STYLE
    ) : BaseObserver<CourseTestExamInfoResponseBean>(state, errorModel, loadingStyle) {
        override fun onFailure(bean: CourseTestExamInfoResponseBean?, throwable: Throwable?) {
            super.onFailure(bean, throwable)
            // The server bean's message is preferred over the exception's message. An empty string
            // is posted when both bean and throwable are null.
            viewModel.messageLiveData.value = if (bean != null) {
                bean.message
            } else {
                if (throwable != null) throwable.message else ""
            }
        }

        @Throws(GrtException::class)
        override fun onSuccess(t: CourseTestExamInfoResponseBean) {
            super.onSuccess(t)
            // The safe calls let a response without data or exam pass straight through. In that
            // case no courseName or labels are set, but the bean is still posted.
            t.data?.exam?.courseName = courseName
            val isHighMode = t.data?.exam?.scoreMode ?: 0
            val memberScoreList = t.data?.exam?.memberScoreList
            var maxScore = 0.0
            if (memberScoreList != null) {
                for (item in memberScoreList) {
                    val submitState = item.submitState
                    val readState = item.readState
                    val memberScore = item.memberScore
                    // Each record is labelled as follows. If submitState is 0 and readState is 0,
                    // it shows the raw memberScore. If submitState is 0 and readState is anything
                    // else, it shows a fixed pending label. Any other submitState shows "--". For
                    // example, submitState 0 with readState 1 gets the pending label whatever
                    // memberScore holds.
                    if (submitState == 0) {
                        if (readState == 0) {
                            item.memberScoreStr = memberScore
                        } else {
                            item.memberScoreStr = "待评阅"
                        }
                    } else {
                        item.memberScoreStr = "--"
                    }
                }
                if (isHighMode == 0 && memberScoreList.size > 0) {
                    // 取最后一个考试记录
                    val lastRecord = memberScoreList[memberScoreList.size - 1]
                } else {
                    for (item in memberScoreList) {
                        try {
                            val doubleScore = item.memberScore?.toDouble()
                            if (doubleScore != null && maxScore < doubleScore) {
                                maxScore = doubleScore
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // The bean is posted last so observers see courseName and every memberScoreStr already
            // filled in. Assigning value follows LiveData's rule that this must run on the main
            // thread.
            viewModel.responseLiveData.value = t
        }
    }
}
