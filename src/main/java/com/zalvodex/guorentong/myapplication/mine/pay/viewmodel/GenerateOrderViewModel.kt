/*
 * Submits the chosen cart items to create an order and sorts the answer into success or failure. A
 * response that reaches onDataReceived counts as success only when data.msg is 0. Any other code,
 * or a missing one, is routed through onFailure, which turns the code into user-facing text
 * when the server sends none. dataIds and position are copied onto the response so the observer of
 * result knows which selection it belongs to.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class GenerateOrderViewModel : BaseNetViewModel() {


    private val _result: MutableLiveData<GenerateOrderResponseBean> = MutableLiveData()
    private val _message: MutableLiveData<String> = MutableLiveData()

    val message: LiveData<String>
        get() = _message

    val result: LiveData<GenerateOrderResponseBean>
        get() = _result


    fun requestGenerateOrder(
        url: String,
        tenantId: String,
        dataIds: String,
        position: Int = -1,

        ) {
        val disposable = AuthApi.generateOrder(
            url,
            tenantId,
            dataIds,
            object : BaseObserver<GenerateOrderResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {




                override fun onFailure(bean: GenerateOrderResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)

                    val tMessage = bean?.failMessage()

                    // Without a server message, derive one from the result code
                    val message = if (bean != null) {
                        // A blank or missing failMessage() selects a fixed text by code. For
                        // example, msg 16 gives the second text, while an unknown code or a null
                        // data falls to the last branch.
                        if (tMessage.isNullOrBlank()) {
                            when (bean.data?.msg) {
                                15 -> "部分商品已失效"
                                16 -> "全部商品已失效"
                                17 -> "商品非同一商家"
                                else -> "数据异常"
                            }
                        } else {
                            tMessage
                        }
                    } else if (error != null) {
                        error.message
                    } else {
                        ""
                    }

                    _message.value = message

                }

                override fun onSuccess(bean: GenerateOrderResponseBean) {
                    super.onSuccess(bean)
                    bean.data?.dataIds = dataIds
                    bean.data?.position = position
                    // A null data or msg maps to -1 and so fails, and only an explicit 0 publishes
                    // to result.
                    when (bean.data?.msg ?: -1) {
                        0 -> {
                            _result.value = bean
                        }

                        else -> {
                            // Because it is called directly, this also runs super.onFailure
                            // with the bean and a null error, and dataIds and position are already
                            // set on that bean.
                            onFailure(bean, null)
                        }

                    }
                }

            }
        )

        addDisposable(disposable)
    }


}
