/*
 * Submits signup form fields to a url and reports the outcome through LiveData.
 * requestChooseSignUp passes fieldMap unchanged to AuthApi, with a BaseObserver set to toast
 * errors and the CUSTOMIZE loading style. A successful response is posted to chooseSignUpResult,
 * and a failure posts a message to errorMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 *  @desc   :选择类型中的，报名项目中的，报名小组分类中的，报名页面，，ViewModel
 */
class ChooseSignUpViewModel : BaseNetViewModel() {
    /**
     * private，可变的，可修改的
     * 可变信息datBean LiveData
     */
    private val chooseSignUpLiveData = MutableLiveData<ChooseSignUpResponseBean>()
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
     * 返回报名信息提交后台结果_分类_响应请求LiveData，只读的，不可修改
     */
    val chooseSignUpResult: LiveData<ChooseSignUpResponseBean>
        get() = chooseSignUpLiveData


    /**
     * 报名信息提交后台_分类
     * @param url 接口
     * @param fieldMap 请求完整字段
     */
    fun requestChooseSignUp(url:String,fieldMap: Map<String, String>){
        // Each call sends a new request, so a second submit while one is pending produces two
        // results. The later arrival replaces the earlier one in chooseSignUpLiveData.
        val disposable= AuthApi.requestChooseSignUp(
                url,
                fieldMap,
                object : BaseObserver<ChooseSignUpResponseBean>(uiState,BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.CUSTOMIZE){
                    override fun onFailure(
                        bean: ChooseSignUpResponseBean?,
                        e: Throwable?
                    ) {
                        super.onFailure(bean, e)
                        // The message comes from the bean if there is one, otherwise from the
                        // throwable, otherwise it is an empty string.
                        errorLiveData.value = if (bean != null) bean.message else if (e != null) e.message else ""
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: ChooseSignUpResponseBean) {
                        super.onSuccess(t)
                        chooseSignUpLiveData.value = t
                    }
                }
        )
        addDisposable(disposable)
    }
}
