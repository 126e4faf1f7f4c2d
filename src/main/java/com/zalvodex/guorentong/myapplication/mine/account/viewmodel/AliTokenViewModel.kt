/*
 * Requests a token from AuthApi.requestAliToken with a name, ID number, business id and url, using
 * the DIALOG loading style. It publishes the result bean or a failure message through LiveData.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class AliTokenViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<AliTokenResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getResultLiveData(): LiveData<AliTokenResponseBean> = resultLiveData

    /**
     * Each call adds another subscription, and results from overlapping calls all land in the same
     * resultLiveData, where the latest write wins.
     */
    fun requestAliToken(name: String, IDnum: String, bizId: String, url: String) {
        val observer = object : BaseObserver<AliTokenResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

            override fun onSuccess(t: AliTokenResponseBean) {
                super.onSuccess(t)
                resultLiveData.value = t
            }

            override fun onFailure(bean: AliTokenResponseBean?, throwable: Throwable?) {
                super.onFailure(bean, throwable)
                // Follows the same order as the other bean-based view model: bean message, then
                // throwable message, then empty.
                messageLiveData.value = if (bean != null) bean.message
                        else if (throwable != null) throwable.message else ""

            }
        }
        addDisposable(AuthApi.requestAliToken(name, IDnum, bizId, url, observer))
    }

}
