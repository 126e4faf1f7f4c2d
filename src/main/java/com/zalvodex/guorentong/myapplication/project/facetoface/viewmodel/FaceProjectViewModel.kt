/*
 * Loads the detail of one face-to-face class (project info, tabs flags, certificate state) for the
 * class home. Success publishes the bean on projectDescResult; a failure publishes the text the
 * screen shows in its empty view on emptyMessageResult.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class FaceProjectViewModel : BaseNetViewModel() {

    private val _projectDescResult = MutableLiveData<FaceProjectDescBean>()
    private val _emptyMessageResult = MutableLiveData<String>()

    val projectDescResult: LiveData<FaceProjectDescBean> get() = _projectDescResult
    val emptyMessageResult: LiveData<String> get() = _emptyMessageResult

    /** The failure shows as the caller asks (by default only through emptyMessageResult). */
    fun loadProjectDetail(
        url: String, subId: String,
        errorModel: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.NONE,
        loadingStyle: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.DIALOG
    ) {
        val disposable = AuthApi.requestFaceProjectDesc(url, subId, object : BaseObserver<FaceProjectDescBean>(
            uiState, errorModel, loadingStyle
        ) {
            override fun onSuccess(t: FaceProjectDescBean) {
                super.onSuccess(t)
                _projectDescResult.value = t
            }

            override fun onFailure(bean: FaceProjectDescBean?, e: Throwable?) {
                super.onFailure(bean, e)
                _emptyMessageResult.value = if (bean != null) bean.message ?: "" else if (e is GrtException) e.message ?: "" else ""
            }
        })
        addDisposable(disposable)
    }
}
