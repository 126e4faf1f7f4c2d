package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.BuyOpenCourseResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/** Asks whether a paid open course may be bought (data.state 0) before its order is made; a failure shows as a toast. */
class BuyOpenCourseViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<BuyOpenCourseResponseBean>()

    fun requestBuyOpenCourse(url: String) {
        addDisposable(AuthApi.buyOpenCourse(url,
            object : BaseObserver<BuyOpenCourseResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: BuyOpenCourseResponseBean) {
                    super.onSuccess(t)
                    result.value = t
                }
            }))
    }

    fun getResult(): LiveData<BuyOpenCourseResponseBean> = result
}
