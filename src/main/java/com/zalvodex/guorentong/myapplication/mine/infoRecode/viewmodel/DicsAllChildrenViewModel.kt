/*
 * Fetches the child entries of a dictionary node from a given URL and publishes them through
 * LiveData. On success the observer stamps the response with the caller's pid, flag, level and
 * position, so observers can tell which request a result answers. On failure it publishes a
 * message instead. The flag also picks the DIALOG loading style over NONE.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class DicsAllChildrenViewModel : BaseNetViewModel() {
    private val childrenResult = MutableLiveData<DicsAllChildrenResponseBean>()
    private val messageResult = MutableLiveData<String>()

    val message: LiveData<String>
        get() = messageResult

    val children: LiveData<DicsAllChildrenResponseBean>
        get() = childrenResult

    fun loadChildren(url: String, pid: String, flag: Boolean, level: Int = 1, position: Int? = -1) {
        val baseObserver = object : BaseObserver<DicsAllChildrenResponseBean>(uiState,
            BaseObserver.ERROR_MODEL.TOAST,
            if (flag) BaseObserver.LOADING_STYLE.DIALOG else BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun onFailure(response: DicsAllChildrenResponseBean?, throwable: Throwable?) {
                super.onFailure(response, throwable)
                // Prefers the server response's message, falls back to the throwable's message,
                // and uses an empty string when both are null.
                val msg =
                    if (response != null) {
                        response.message
                    }else if(throwable!=null){
                        throwable.message
                    } else {
                        ""
                    }
                messageResult.value = msg
            }

            override fun onSuccess(response: DicsAllChildrenResponseBean) {
                super.onSuccess(response)
                response.pid = pid
                response.clickFlag = flag
                response.level = level
                // A null position is stored as -1, the same as the default argument.
                response.position = position?:-1
                childrenResult.value = response
            }
        }
        val d = AuthApi.getDictChildren(url, baseObserver)
        addDisposable(d)
    }
}
