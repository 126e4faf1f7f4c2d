/*
 * Requests the list of joined organizations and exposes the outcome through two read-only LiveData
 * streams: success publishes the response bean, and failure publishes a message string. The
 * request's subscription is registered through addDisposable, and its observer gets the view
 * model's uiState, toast error mode and dialog loading style.
 */
package com.zalvodex.guorentong.myapplication.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.MineOrgsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 获取已加入的组织的ViewModel
 */
class MineOrgsViewModel : BaseNetViewModel() {
    /**
     * The mutable holders stay private so only this view model writes them, while callers observe
     * the LiveData getters.
     */
    private val orgsResult = MutableLiveData<MineOrgsResponseBean>()
    private val message = MutableLiveData<String>()
    val orgsResultData: LiveData<MineOrgsResponseBean>
        get() = orgsResult
    val messageData: LiveData<String>
        get() = message

    /**
     * 请求已加入的组织列表
     * @param url 请求地址
     */
    fun requestMineOrgs(url : String) {
        addDisposable(AuthApi.getMineOrgs(
            url, object  : BaseObserver<MineOrgsResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailure(responseBean: MineOrgsResponseBean?, error: Throwable?) {
                    super.onFailure(responseBean, error)
                    // Uses the response bean's message first, then the throwable's message, and
                    // otherwise an empty string.
                    val text = if (responseBean != null){
                        responseBean.message
                    } else if (error != null) {
                        error.message
                    } else{
                        ""
                    }
                    // Assigning through value requires the main thread.
                    message.value = text
                }

                override fun onSuccess(responseBean: MineOrgsResponseBean) {
                    super.onSuccess(responseBean)
                    orgsResult.value = responseBean
                }
            }
        ))
    }

}
