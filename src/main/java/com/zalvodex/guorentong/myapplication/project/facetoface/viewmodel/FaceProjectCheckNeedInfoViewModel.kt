/*
 * Asks whether the user must complete their information before a face-to-face project opens; the
 * reply (data.flag) is published on checkNeedInfoLiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.XuanXueRetrofitUtil

class FaceProjectCheckNeedInfoViewModel : BaseNetViewModel() {

    private val _checkNeedInfoLiveData = MutableLiveData<FaceProjectCheckNeedInfoResponseBean>()

    val checkNeedInfoLiveData: LiveData<FaceProjectCheckNeedInfoResponseBean> get() = _checkNeedInfoLiveData

    fun checkNeedInfo(url: String, subId: String, userId: String, selId: String) {
        val util = XuanXueRetrofitUtil.instance
        val observer = object : BaseObserver<FaceProjectCheckNeedInfoResponseBean>(
            uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun onSuccess(t: FaceProjectCheckNeedInfoResponseBean) {
                super.onSuccess(t)
                _checkNeedInfoLiveData.value = t
            }
        }
        addDisposable(util.applySchedulers(util.apiService!!.getFaceProjectCheckNeedInfo(url, subId, userId, selId))!!.subscribeWith(observer))
    }
}
