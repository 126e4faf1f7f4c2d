/*
 * Sends a certification-picture request through AuthApi with the URL, segment ID and image string,
 * and publishes the outcome as LiveData: the response bean on success, a message text on failure.
 * The observer is built on the shared uiState with a loading dialog and layout-style errors. The
 * returned subscription is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationPicResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CertificationPicViewModel:BaseNetViewModel() {
    fun getMessage(): LiveData<String> {
        return messageText
    }
    fun getBean(): LiveData<ProjectCertificationPicResponseBean> {
        return messageBean
    }
    private val messageBean = MutableLiveData<ProjectCertificationPicResponseBean>()
    private val messageText = MutableLiveData<String>()
    fun requestCertification(url: String,segmentID:String?,imgs:String?) {
        val disposable = AuthApi.projectCertificationPic(url,segmentID,imgs,object : BaseObserver<ProjectCertificationPicResponseBean>(
            uiState,
            BaseObserver.ERROR_MODEL.LAYOUT,
            BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun onFailure(bean: ProjectCertificationPicResponseBean?, t: Throwable?) {
                super.onFailure(bean, t)

                // Prefers the failed bean's message; without a bean, only a GrtException supplies
                // its message, and any other error posts an empty string, so observers of
                // getMessage get a value on every failure.
                val message= if (bean != null) bean.message else if (t is GrtException) t.message else ""
                messageText.value = message
            }
            override fun onSuccess(t: ProjectCertificationPicResponseBean) {
                super.onSuccess(t)
                messageBean.value = t

            }
        })
        addDisposable(disposable)
    }

}
