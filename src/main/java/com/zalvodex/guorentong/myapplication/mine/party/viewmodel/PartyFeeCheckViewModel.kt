/*
 * Sends a party-fee application status check through AuthApi and reports the outcome through two
 * LiveData streams. requestPartyFeeCheck creates a PartyFeeCheckObserver that holds the data id,
 * the view model and the shared UI state. It registers the resulting subscription with
 * addDisposable. On success the observer tags the response with that id and posts it to
 * checkResult. On failure it posts a message to errorMessage. Both writes use LiveData's value
 * setter, so callbacks must run on the main thread.
 */
package com.zalvodex.guorentong.myapplication.mine.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.PartyFeeCheckResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

/**
 * 党费缴纳申请状态检查 ViewModel
 * 
 * @apiNote 负责党费缴纳申请状态检查的业务逻辑处理
 */
class PartyFeeCheckViewModel : BaseNetViewModel() {

    private val checkResult = MutableLiveData<PartyFeeCheckResponseBean>()
    private val errorMessage = MutableLiveData<String>()
    
    lateinit var requestUrl: String

    /**
     * 获取错误信息LiveData
     */
    fun getErrorMessage(): LiveData<String> = errorMessage

    /**
     * 获取检查结果LiveData
     */
    fun getCheckResult(): LiveData<PartyFeeCheckResponseBean> = checkResult

    /**
     * 请求党费缴纳申请状态检查
     * 
     * @param id 数据 ID
     */
    fun requestPartyFeeCheck(id: String, token: String?) {
        // Registering the subscription lets the base view model dispose of it together with its
        // other requests.
        addDisposable(AuthApi.partyFeeCheck(
            token, 
            id,
            PartyFeeCheckObserver(
                id, 
                this, 
                uiState, 
                BaseObserver.ERROR_MODEL.TOAST, 
                BaseObserver.LOADING_STYLE.DIALOG
            )
        ))
    }

    /**
     * 党费缴纳申请状态检查观察者
     */
    class PartyFeeCheckObserver(
        private val dataId: String,
        private val viewModel: PartyFeeCheckViewModel,
        state: BaseNetUIState,
        model: BaseObserver.ERROR_MODEL,
        style: BaseObserver.LOADING_STYLE
    ) : BaseObserver<PartyFeeCheckResponseBean>(state, model, style) {

        override fun onFailure(bean: PartyFeeCheckResponseBean?, e: Throwable?) {
            super.onFailure(bean, e)
            // The message comes from the server bean when one was returned, otherwise from the
            // throwable, otherwise it is an empty string; it can still be null when the throwable
            // has no message.
            viewModel.errorMessage.value = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
        }

        /**
         * The id is captured when the request is made, so overlapping checks for different ids
         * each tag their own response correctly.
         */
        override fun onSuccess(t: PartyFeeCheckResponseBean) {
            super.onSuccess(t)
            // 保存数据ID到响应bean中
            t.setDataId(dataId)
            // 直接通过LiveData返回结果给UI层
            viewModel.checkResult.value = t
        }
    }
}
