/*
 * Loads a study-situation summary from one URL and publishes either the response bean or a failure
 * message that can be null. Unlike the login view models, it passes ERROR_MODEL.TOAST and
 * LOADING_STYLE.NONE to BaseObserver and takes failure text directly from the response or
 * throwable instead of through verifyLoginMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.StudySituationResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class StudySituationViewModel: BaseNetViewModel() {

    private val studyResult = MutableLiveData<StudySituationResponseBean?>()
    fun getStudyResult(): LiveData<StudySituationResponseBean?> = studyResult
    /**
     * Nullable because both Throwable.message and the response message can carry null, so
     * observers must handle null as well as empty text.
     */
    private val studyMessage = MutableLiveData<String?>()
    fun getStudyMessage(): LiveData<String?> = studyMessage


    fun requestStudySituation(url: String) {
        val disposable = AuthApi.studySituation(url,
            object :
                BaseObserver<StudySituationResponseBean>(
                    uiState
                    , BaseObserver.ERROR_MODEL.TOAST
                    , BaseObserver.LOADING_STYLE.NONE
                ) {
                override fun onFailure(response: StudySituationResponseBean?, e: Throwable?) {
                    super.onFailure(response, e)
                    // Order is the response's message, then the throwable's message, then an empty
                    // string when both inputs are null.
                    val message: String?
                    if (response != null) {
                        message = response.message
                    } else if (e != null) {
                        message = e.message
                    } else {
                        message = ""
                    }
                    // setValue requires the main thread and notifies observers even for a repeated
                    // value.
                    studyMessage.setValue(message)
                }

                override fun onSuccess(studySituationResponse: StudySituationResponseBean) {
                    super.onSuccess(studySituationResponse)
                    studyResult.value = studySituationResponse
                }
            })
        // Keeps the subscription with the base view model through addDisposable.
        addDisposable(disposable)
    }
}
