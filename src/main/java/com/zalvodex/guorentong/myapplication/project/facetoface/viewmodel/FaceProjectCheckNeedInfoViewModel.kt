/*
 * Asks whether the member must complete the trainee information of a face-to-face project before
 * entering it (data.flag); the answer is published on checkNeedInfoLiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class FaceProjectCheckNeedInfoViewModel : BaseNetViewModel() {

    /**
     * Holds the whole response bean, so observers read data.flag from it themselves; the field is
     * public and mutable.
     */
    val checkNeedInfoLiveData = MutableLiveData<FaceProjectCheckNeedInfoResponseBean>()

    fun checkNeedInfo(url: String, projectId: String?, loginUserId: String?, rootSelId: String?) {
        // The nullable ids are passed on unchanged; a failure is shown as a toast, and a loading
        // dialog runs while the request is open.
        val disposable = AuthApi.requestFaceProjectCheckNeedInfo(url, projectId, loginUserId, rootSelId,
            object : BaseObserver<FaceProjectCheckNeedInfoResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: FaceProjectCheckNeedInfoResponseBean) {
                    super.onSuccess(t)
                    checkNeedInfoLiveData.value = t
                }
            })
        // The subscription is handed to the base view model through addDisposable.
        addDisposable(disposable)
    }
}
