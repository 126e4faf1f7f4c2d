/*
 * Verifies a study card number, then binds it: a study card to the account, a project card to its
 * project. Each request publishes its answer or its error message; the button's loading state
 * follows the custom loading of the ui state.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.bean.BindCardResponseBean
import com.zalvodex.guorentong.myapplication.bean.VerifyStudyCardResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class BindStudyCardViewModel : BaseNetViewModel() {
    /**
     * Each request kind has its own result and error pair, so a failed bind never overwrites a
     * verify answer, and an error does not clear an earlier result.
     */
    private val verifyResult = MutableLiveData<VerifyStudyCardResponseBean>()
    private val verifyError = MutableLiveData<String?>()
    private val bindStudyResult = MutableLiveData<BindCardResponseBean>()
    private val bindStudyError = MutableLiveData<String?>()
    private val bindProjectResult = MutableLiveData<BindCardResponseBean>()
    private val bindProjectError = MutableLiveData<String?>()

    /**
     * The getters expose read-only LiveData, so only this class can publish values.
     */
    fun verifyStudyCardResult(): LiveData<VerifyStudyCardResponseBean> = verifyResult
    fun verifyStudyCardError(): LiveData<String?> = verifyError
    fun bindStudyCardResult(): LiveData<BindCardResponseBean> = bindStudyResult
    fun bindStudyCardError(): LiveData<String?> = bindStudyError
    fun bindProjectCardResult(): LiveData<BindCardResponseBean> = bindProjectResult
    fun bindProjectCardError(): LiveData<String?> = bindProjectError

    fun verifyStudyCard(url: String, cardNo: String) {
        // Every call builds a fresh observer tied to this request's pair, and repeated calls
        // overwrite the last published value.
        addDisposable(AuthApi.verifyStudyCard(url, cardNo, observer(verifyResult, verifyError)))
    }

    fun bindStudyCard(url: String, cardNo: String) {
        addDisposable(AuthApi.bindStudyCard(url, cardNo, observer(bindStudyResult, bindStudyError)))
    }

    fun bindProjectCard(url: String, cardNo: String, projectId: String) {
        addDisposable(AuthApi.bindProjectCard(url, cardNo, projectId, observer(bindProjectResult, bindProjectError)))
    }

    /**
     * T is bounded by BaseResponse so onFailure can ask the failed response for failMessage.
     */
    private fun <T : BaseResponse> observer(result: MutableLiveData<T>, error: MutableLiveData<String?>) =
        object : BaseObserver<T>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun onSuccess(t: T) {
                // Assigning value calls setValue, which LiveData allows only on the main thread,
                // so these callbacks must arrive there.
                result.value = t
            }

            override fun onFailure(result: T?, e: Throwable?) {
                super.onFailure(result, e)
                // Picks the response's failMessage, else the exception's message, else an empty
                // string. For example, a null response and an exception with message "timeout"
                // publish "timeout".
                error.value = result?.failMessage() ?: e?.message ?: ""
            }
        }
}
