/*
 * Loads a face-to-face project's detail. A successful reply is published on projectDescResult; a
 * failed one (success false or a failed request) publishes its message on emptyMessageResult.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.XuanXueRetrofitUtil

class FaceProjectViewModel : BaseNetViewModel() {

    private val _projectDescResult = MutableLiveData<FaceProjectDescBean>()
    private val _emptyMessageResult = MutableLiveData<String>()

    val projectDescResult: LiveData<FaceProjectDescBean> get() = _projectDescResult
    val emptyMessageResult: LiveData<String> get() = _emptyMessageResult

    fun loadProjectDetail(
        url: String,
        subId: String,
        errorModel: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.LAYOUT,
        loadingStyle: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.LAYOUT
    ) {
        val util = XuanXueRetrofitUtil.instance
        val observer = object : BaseObserver<FaceProjectDescBean>(uiState, errorModel, loadingStyle) {
            override fun onSuccess(t: FaceProjectDescBean) {
                super.onSuccess(t)
                _projectDescResult.value = t
            }

            override fun onFailure(result: FaceProjectDescBean?, e: Throwable?) {
                super.onFailure(result, e)
                _emptyMessageResult.value = result?.message ?: e?.message ?: ""
            }
        }
        addDisposable(util.applySchedulers(util.apiService!!.getFaceProjectDesc(url, subId))!!.subscribeWith(observer))
    }
}
