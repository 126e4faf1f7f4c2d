/*
 * Sends one answer-state request for a questionnaire and reports the outcome through two live data
 * fields: the response body on success, a message string on failure. The returned Disposable goes
 * to the base view model, so callers only call the method and then observe.
 */
package com.zalvodex.guorentong.myapplication.study

import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.livedata.ProtectedUnPeekMutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import io.reactivex.rxjava3.disposables.Disposable

class AnswerQuestionnaireStateViewModel : BaseNetViewModel() {
    val stateLiveData = ProtectedUnPeekMutableLiveData<BaseResponse>()
    val messageLiveData = ProtectedUnPeekMutableLiveData<String?>()
    fun requestAnswerQuestionnaire(url: String, wjId: String, userId: String) {
        // The questionnaire id becomes a path segment and the latest version is requested. For
        // example, url "a/b" with wjId "42" gives "a/b/42?version=latest".
        val newUrl = "$url/$wjId?version=latest"
        val disposable: Disposable = AuthApi.requestAnswerQuestionnaireState(
            newUrl,
            userId,
            object : BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(beanResponse: BaseResponse?, e: Throwable?) {
                    super.onFailure(beanResponse, e)
                    // The server message wins. The exception message is used only when no body
                    // came back, and the text stays empty when both are missing.
                    var message: String? = ""
                    if (beanResponse != null) {
                        message = beanResponse.message
                    } else {
                        if (e != null) {
                            message = e.message
                        }
                    }
                    messageLiveData.setValue(message)
                }

                override fun onSuccess(bean: BaseResponse) {
                    super.onSuccess(bean)
                    stateLiveData.setValue(bean)
                }
            }
        )
        addDisposable(disposable)
    }
}
