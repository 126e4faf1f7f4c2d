/*
 * Fetches a signup configuration from a given url and publishes it to observers.
 * requestSignupConfig sends the request through AuthApi with a BaseObserver that uses toast errors
 * and layout loading. Success posts the response bean and failure posts a message.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ChooseProjectSignupConfigViewModel : BaseNetViewModel() {
    /**
     * private，可变的，可修改的
     * 可变报名配置LiveData
     */
    private val signupConfigLiveData = MutableLiveData<StudentSignUpConfigResponseBean>()
    /**
     * private，可变的，可修改的
     * 可变错误信息LiveData
     */
    private val errorLiveData = MutableLiveData<String>()
    /**
     * 返回错误信息的LiveData，只读的，不可修改
     */
    val errorMessage: LiveData<String>
        get() = errorLiveData
    /**
     * 返回报名配置LiveData，只读的，不可修改
     */
    val signupConfigResult: LiveData<StudentSignUpConfigResponseBean>
        get() = signupConfigLiveData

    /**
     * 加载报名配置
     * @param url 接口
     */
    fun requestSignupConfig(url:String){
        val disposable=AuthApi.requestSignupConfig(
                url,
                object : BaseObserver<StudentSignUpConfigResponseBean>(uiState,BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.LAYOUT){
                    override fun onFailure(
                        bean: StudentSignUpConfigResponseBean?,
                        e: Throwable?
                    ) {
                        super.onFailure(bean, e)
                        // bean.message is used whenever a bean is present, even if that message is
                        // null. Only without a bean does the throwable's message apply, and the
                        // value is an empty string when both are null.
                        errorLiveData.value = if (bean != null) bean.message else if (e != null) e.message else ""
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: StudentSignUpConfigResponseBean) {
                        super.onSuccess(t)
                        // The response is posted whole, with no checks or changes here.
                        signupConfigLiveData.value = t
                    }
                }
        )
        // Each call starts a separate request, and the returned Disposable is passed to the base
        // class through addDisposable.
        addDisposable(disposable)
    }


}
