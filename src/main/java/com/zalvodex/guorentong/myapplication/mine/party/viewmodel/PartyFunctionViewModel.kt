/*
 * Requests the party function configuration for a category and exposes the result and any error as
 * LiveData. requestPartyFunctions builds an anonymous BaseObserver that uses the shared UI state,
 * toast errors and a dialog loader. It passes the observer, the token and the category id to
 * AuthApi and registers the subscription with addDisposable. Success posts the response to
 * functionResult, and failure posts a message to errorMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 党员功能配置 ViewModel
 * 
 * @apiNote 负责党员功能配置的请求处理和LiveData管理
 */
class PartyFunctionViewModel : BaseNetViewModel() {
    
    private val functionResult = MutableLiveData<PartyFunctionResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    
    /**
     * 获取功能配置结果
     */
    fun getFunctionResult(): LiveData<PartyFunctionResponseBean> = functionResult
    
    /**
     * 获取错误信息
     */
    fun getErrorMessage(): LiveData<String> = errorMessage

    /**
     * 请求党员功能配置
     * 
     * @param categoryId 类别 ID
     */
    fun requestPartyFunctions(token: String?,categoryId:String) {
        // As an anonymous object, the observer can write this view model's private LiveData
        // directly, so it needs no explicit view model reference.
        val observer = object : BaseObserver<PartyFunctionResponseBean>(
            uiState, 
            BaseObserver.ERROR_MODEL.TOAST,
            BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun onFailure(bean: PartyFunctionResponseBean?, e: Throwable?) {
                super.onFailure(bean, e)
                // The message is the bean's failMessage when a bean exists, else the throwable's
                // message, which may be null, else an empty string.
                errorMessage.value = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
            }

            override fun onSuccess(t: PartyFunctionResponseBean) {
                super.onSuccess(t)

                functionResult.value = t
            }
        }

        
        addDisposable(AuthApi.partyFunctions(token,categoryId, observer))
    }

}
