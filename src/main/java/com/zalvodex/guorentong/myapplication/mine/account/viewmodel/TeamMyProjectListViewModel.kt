/*
 * Fetches one page of the team's project list and exposes it through two LiveData streams: the
 * response on success and a nullable message on failure. The observer passes ERROR_MODEL.TOAST and
 * LOADING_STYLE.DIALOG to BaseObserver.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.GetTeamStudyListResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import io.reactivex.rxjava3.disposables.Disposable

class TeamMyProjectListViewModel : BaseNetViewModel() {

    private val teamResult = MutableLiveData<GetTeamStudyListResponse?>()
    fun getTeamResult(): LiveData<GetTeamStudyListResponse?> = teamResult
    private val teamMessage = MutableLiveData<String?>()
    fun getTeamMessage(): LiveData<String?> = teamMessage

    /**
     * pageNum and pageSize go straight to AuthApi. Each call replaces teamResult with that single
     * page, and nothing here merges pages.
     */
    fun teamStudyList(pageNum: Int, pageSize: Int,url: String) {

        val disposable: Disposable = AuthApi.getTeamProjectList(pageNum, pageSize, url,
            object :
                BaseObserver<GetTeamStudyListResponse>(
                    uiState
                    , BaseObserver.ERROR_MODEL.TOAST
                    , BaseObserver.LOADING_STYLE.DIALOG
                ) {
                override fun onFailure(response: GetTeamStudyListResponse?, e: Throwable?) {
                    super.onFailure(response, e)
                    // Failure text is the response's message, else the throwable's message, which
                    // may be null, else an empty string.
                    val message: String?
                    if (response != null) {
                        message = response.message
                    } else if (e != null) {
                        message = e.message
                    } else {
                        message = ""
                    }
                    // setValue dispatches even when the text is the same as the previous one.
                    teamMessage.setValue(message)
                }

                override fun onSuccess(getTeamStudyListResponse: GetTeamStudyListResponse) {
                    super.onSuccess(getTeamStudyListResponse)
                    teamResult.value = getTeamStudyListResponse
                }
            })
        // Keeps the subscription with the base view model through addDisposable.
        addDisposable(disposable)
    }
}
