/*
 * Fetches one page of an information list and exposes it as read-only LiveData backed by private
 * mutable fields, so only this class sets values. requestInformationList passes every paging,
 * filter and sort argument straight to AuthApi. The observer sends a successful body to
 * listLiveData and failure text to messageLiveData.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.disposables.Disposable

class InformationListViewModel : BaseNetViewModel() {
    private val _listLiveData = MutableLiveData<InformationListResponseBean>()
    private val _messageLiveData = MutableLiveData<String>()
    val listLiveData: LiveData<InformationListResponseBean>
        get() = _listLiveData
    val messageLiveData: LiveData<String>
        get() = _messageLiveData

    fun requestInformationList(url: String, flag: String,
                               classid: String, page: Int, pageSize: Int, classType: Int, sortType: Int) {
        val disposable: Disposable = AuthApi.requestInformationList(
            url,
            flag,
            classid,
            page,pageSize,classType,sortType,
            object : BaseObserver<InformationListResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(beanResponse: InformationListResponseBean?, e: Throwable?) {
                    super.onFailure(beanResponse, e)
                    // Every failure emits on messageLiveData. It carries the body's message when a
                    // body exists, otherwise the message of a GrtException, and an empty string
                    // for any other throwable. Observers that only test for null therefore still
                    // react to every failure.
                    var message: String? = ""
                    if (beanResponse != null) {
                        message = beanResponse.message
                    } else {
                        if (e is GrtException) {
                            message = e.message
                        }
                    }
                    _messageLiveData.setValue(message)
                }

                override fun onSuccess(bean: InformationListResponseBean) {
                    super.onSuccess(bean)
                    _listLiveData.setValue(bean)
                }
            }
        )
        addDisposable(disposable)
    }
}
