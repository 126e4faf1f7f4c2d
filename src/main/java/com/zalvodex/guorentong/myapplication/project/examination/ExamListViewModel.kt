package com.zalvodex.guorentong.myapplication.project.examination

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/** The exam list of a project item (Examination2Activity): the page of exams, or the error text. */
class ExamListViewModel : BaseNetViewModel() {
    private val examList = MutableLiveData<ExamListResponseBean>()
    private val error = MutableLiveData<String>()

    fun getExamListLiveData(): LiveData<ExamListResponseBean> = examList

    fun getErrorLiveData(): LiveData<String> = error

    /** projectState is the project's state as the screen knows it; the list endpoint does not take it. */
    fun requestExamList(url: String, projectId: String?, itemId: String?, classId: String?, projectState: Int,
                        loadingStyle: BaseObserver.LOADING_STYLE) {
        addDisposable(AuthApi.requestExamList(url, projectId, itemId, classId,
            object : BaseObserver<ExamListResponseBean>(uiState, BaseObserver.ERROR_MODEL.LAYOUT, loadingStyle) {
                override fun onSuccess(t: ExamListResponseBean) {
                    super.onSuccess(t)
                    examList.value = t
                }

                override fun onFailure(t: ExamListResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    error.value = t?.failMessage() ?: e?.message ?: ""
                }
            }))
    }
}
