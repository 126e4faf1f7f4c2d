/*
 * Loads the questionnaires for one class and hides those whose configured time window does not
 * include the server's current time. The server's currTime from extra is compared against each
 * entry's startTime and endTime. The response object is then published on questionnaireResult with
 * its data replaced by the filtered list. Failures publish a message on errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.api.AuthApi

class FaceForceQuestionnaireListViewModel : BaseNetViewModel() {

    private val _questionnaireResult = MutableLiveData<FaceQuestionnaireListResponseBean>()

    private val _errorMessage = MutableLiveData<String>()

    val questionnaireResult: LiveData<FaceQuestionnaireListResponseBean> get() = _questionnaireResult
    val errorMessage: LiveData<String> get() = _errorMessage

    fun requestFaceForceQuestionnaireList(url: String, classId: String) {
        // ERROR_MODEL.NONE and LOADING_STYLE.NONE are passed here, unlike the sign and certificate
        // requests, which use LAYOUT and DIALOG.
        val disposable = AuthApi.getQuestionnaireList(url, classId, object : BaseObserver<FaceQuestionnaireListResponseBean>(
            uiState,
            BaseObserver.ERROR_MODEL.NONE,
            BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun onSuccess(t: FaceQuestionnaireListResponseBean) {
                super.onSuccess(t)

                //排除设置了起止时间、但当前时间不在该范围内的问卷
                val currTime = t.extra?.currTime ?: 0L
                // toMutableList builds a new list, so the filter never changes the list the
                // response came with. A null data becomes an empty list.
                val data = t.data?.toMutableList() ?: mutableListOf()
                data.removeAll {
                    val startTime = it.startTime ?: 0L
                    val endTime = it.endTime ?: 0L
                    // An entry is dropped only when both times are positive and currTime falls
                    // outside the inclusive window. With start 100 and end 200, currTime 150 or
                    // 200 is kept and 250 is dropped. An entry with startTime 0 is always kept.
                    startTime > 0 && endTime > 0 && ((startTime > currTime) || (currTime > endTime))
                }
                // Writing the filtered copy back into t means observers receive the whole
                // response, extra included, with only the visible questionnaires.
                t.data = data

                _questionnaireResult.value = t
            }

            override fun onFailure(
                bean: FaceQuestionnaireListResponseBean?,
                e: Throwable?
            ) {
                super.onFailure(bean, e)
                var msg: String? = ""
                if (bean != null) {
                    msg = bean.message
                } else if (e != null && e is GrtException) {
                    msg = e.message
                }
                _errorMessage.value = msg
            }

        })
        addDisposable(disposable)
    }
}
