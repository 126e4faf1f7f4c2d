/*
 * Loads a course's requirement-and-progress data for one URL and exposes the outcome as two
 * LiveData streams: the response bean on success, or a failure message on error. Each request's
 * subscription is registered through addDisposable, and both callbacks write with setValue.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenCourseConfigViewModel : BaseNetViewModel() {

    private val configData = MutableLiveData<OpenCourseRequireAndSituationResponseBean?>()

    private val messageData = MutableLiveData<String?>()

    val messageLiveData: LiveData<String?>
        get() = messageData

    val configLiveData: LiveData<OpenCourseRequireAndSituationResponseBean?>
        get() = configData

    // 获取开放课程要求和情况
    fun requestOpenCourseConfig(url: String) {
        addDisposable(AuthApi.getOpenCourseConfig(url, object : BaseObserver<OpenCourseRequireAndSituationResponseBean>(
            uiState,
            BaseObserver.ERROR_MODEL.NONE,
            BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun onFailure(bean: OpenCourseRequireAndSituationResponseBean?, e: Throwable?) {
                super.onFailure(bean, e)
                // Message precedence: a returned bean's own message wins, then a GrtException's
                // message; any other throwable, or no cause at all, yields an empty string.
                val msg = if (bean != null) {
                    bean.message
                } else if (e != null && e is GrtException) {
                    e.message
                } else ""
                messageData.setValue(msg)
            }

            @Throws(GrtException::class)
            override fun onSuccess(t: OpenCourseRequireAndSituationResponseBean) {
                super.onSuccess(t)
                // Only successful responses reach this stream; a failure leaves the last value in
                // place.
                configData.setValue(t)
            }
        }))

    }

}
