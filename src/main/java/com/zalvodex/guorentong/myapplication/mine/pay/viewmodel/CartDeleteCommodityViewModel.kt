/*
 * Removes cart items on the server and tells the UI which row was affected. The caller's dataIds
 * and list position reach the observer through the closure. On success the response's data is
 * replaced by a DeleteShoppingCartCommodityResponseData holding them, so the screen can drop the
 * right entry using result alone. Failures post a text to message.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseBean
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CartDeleteCommodityViewModel : BaseNetViewModel() {


    private val _result: MutableLiveData<DeleteShoppingCartCommodityResponseBean> = MutableLiveData()
    private val _message: MutableLiveData<String> = MutableLiveData()

    val message: LiveData<String>
        get() = _message

    val result: LiveData<DeleteShoppingCartCommodityResponseBean>
        get() = _result


    fun requestCartDeleteCommodity(
        url: String,
        dataIds: String,
        position: Int
    ) {

        val disposable = AuthApi.cartDeleteCommodity(
            url,
            dataIds,
            object : BaseObserver<DeleteShoppingCartCommodityResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                override fun onFailure(bean: DeleteShoppingCartCommodityResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // The fallback order is failMessage() from the bean, then the error's message,
                    // then an empty string.
                    _message.value = if (bean != null) bean.failMessage() else if (error != null) error.message else ""
                }

                override fun onSuccess(bean: DeleteShoppingCartCommodityResponseBean) {
                    super.onSuccess(bean)
                    // This overwrites whatever data the server returned, so each result carries
                    // the arguments of the request that produced it, even when several deletes are
                    // in flight.
                    bean.data = DeleteShoppingCartCommodityResponseData(dataIds, position)
                    _result.value = bean
                }
            }
        )

        addDisposable(disposable)
    }


}
