/*
 * Submits a field map for a training experience and posts the result, tagged with the caller's
 * flag, to result; failures post a text to message. The flag serves two roles: it picks the
 * loading style shown while the request runs, and it is stored on the response so observers can
 * tell which kind of submission came back.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.annotation.NonNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class SubmitTrainExperienceViewModel : BaseNetViewModel() {
    /**
     * Only FLAG_ALT is ever tested, so any other flag value behaves like FLAG_DEFAULT.
     */
    companion object{
        const val FLAG_DEFAULT = 0
        const val FLAG_ALT = 1
    }


    //通知接口请求成功数据
    private val resultLiveData = MutableLiveData<SubmitTrainExperienceResponseBean>()

    val result: LiveData<SubmitTrainExperienceResponseBean>
        get() = resultLiveData

    private val messageLiveData = MutableLiveData<String>()

    //消息提示框的展示内容
    val message: LiveData<String>
        get() = messageLiveData


    /**提交数据
     * url ：请求地址
     * flag： 请求标识，会写入返回结果
     *
     */

    fun submitExperience(
        @NonNull url: String, @NonNull rootSelId: String,
        @NonNull fieldMap: MutableMap<String, String>, flag: Int
    ) {
        val disposable = AuthApi.submitTrainExperience(url, rootSelId, fieldMap, object :
            BaseObserver<SubmitTrainExperienceResponseBean>(
                uiState,
                ERROR_MODEL.TOAST,
                if(flag == FLAG_ALT)LOADING_STYLE.LAYOUT else LOADING_STYLE.CUSTOMIZE
            ) {
            @Throws(GrtException::class)
            override fun onSuccess(t: SubmitTrainExperienceResponseBean) {
                super.onSuccess(t)
                // Set before posting, so observers see the flag on the first delivery of the
                // response.
                t.setFlag(flag)
                resultLiveData.value = t
            }

            override fun onFailure(
                t: SubmitTrainExperienceResponseBean?,
                e: Throwable?
            ) {
                // In addition to the TOAST error model handed to BaseObserver, the text is posted
                // to message, preferring the response's message over the exception's and falling
                // back to an empty string.
                super.onFailure(t, e)
                var msg = if (t != null) t.message else if (e != null) e.message else "";
                messageLiveData.value = msg
            }
        })
        addDisposable(disposable)
    }

}
