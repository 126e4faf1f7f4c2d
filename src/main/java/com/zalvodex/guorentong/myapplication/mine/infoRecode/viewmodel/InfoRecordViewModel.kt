/*
 * Chains two requests and merges them into one InfoRecordResponseBean. The first fetches student
 * info; the second fetches field definitions from a URL built from the student's ID. Visible
 * fields are split into regular items and special items (dictType 4), and both lists are filled
 * from the student's stored dictionary values before publishing. studentResponse is captured in
 * the first step and read in the success callback, so it relies on flatMap running before
 * onSuccess. specialItems and regularItems are reused across calls and cleared on every success.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.InfoRecordResponseBean
import com.zalvodex.guorentong.myapplication.bean.InfoRecordResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

class InfoRecordViewModel :BaseNetViewModel(){

    private val resultLiveData = MutableLiveData<InfoRecordResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    private var specialItems: MutableList<BusinessInfoResponseData> = ArrayList()
    private var regularItems: MutableList<BusinessInfoResponseData> = ArrayList()

    val message: LiveData<String>
        get() = messageLiveData

    val result: LiveData<InfoRecordResponseBean>
        get() = resultLiveData

    fun loadInfoRecord(userInfoUrl: String, businessUrl: String) {
        // This is written inside flatMap and read later in onSuccess, after observeOn has moved
        // delivery to the main thread.
        var studentResponse: GetStudentInfoResponseData? = null
        var request = AuthApi.getStudentInfo(userInfoUrl)
                .subscribeOn(Schedulers.io())
                .flatMap(Function<GetStudentInfoResponse, ObservableSource<BusinessInfoResponseBean>?> { response ->
                    println("requestInfoRecord111-----------" + Thread.currentThread().name)
                    // A null success flag throws NullPointerException here, and the stream
                    // delivers that as an error like any other.
                    val success = response.success!!
                    if (!success) {
                        // A failed response becomes a GrtException, ending the chain before the
                        // second request. The exception carries the server message, or a fixed
                        // network-error text when that message is empty.
                        if (StringUtils.isEmpty(response.message)) {
                            throw GrtException("网络错误");
                        } else {
                            throw GrtException(response.message);
                        }
                    }
                    studentResponse = response.data
                    studentResponse?.let {
                        val user = it.user!!
                        val studentId = user.studentId
                        // businessUrl is a format template; for example "/biz/%s" with studentId
                        // 42 gives "/biz/42".
                        val format = String.format(businessUrl, studentId)
                        return@Function AuthApi.getBusinessInfo(format)
                    }
                    return@Function null
                })
                .doOnSubscribe {
                    // subscribe with an Observer returns nothing, so the Disposable is captured
                    // here when subscription happens and handed to addDisposable.
                    addDisposable(it)
                }.observeOn(AndroidSchedulers.mainThread())
            request.subscribe(object : BaseObserver<BusinessInfoResponseBean>(uiState,
                BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT){
                override fun onFailure(response: BusinessInfoResponseBean?, throwable: Throwable?) {
                    super.onFailure(response, throwable)
                    val msg =
                        if (response != null) {
                            response.message
                        }else if(throwable!=null){
                            throwable.message
                        } else {
                            ""
                        }
                    messageLiveData.setValue(msg);
                }

                override fun onSuccess(response: BusinessInfoResponseBean) {
                    super.onSuccess(response)
                    println("requestInfoRecord222-----------" + Thread.currentThread().name)
                    val items = response.data
                    val studentResponseData = studentResponse
                    val user = studentResponseData?.user
                    // Both lists are emptied first so that a repeated load does not append to the
                    // previous result.
                    regularItems.clear()
                    specialItems.clear()
                    items?.let {
                        for (item in it) {
                            val shown = item.isShow
                            // Only items with isShow equal to 1 are kept. A null dictType counts
                            // as regular, and only exactly 4 marks a special item.
                            if (shown == 1) {
                                val dictType = item.dictType
                                if (dictType == null || dictType != 4) {
                                    regularItems.add(item)
                                } else {
                                    specialItems.add(item)
                                }
                            }
                        }
                    }
                    val dicts = user?.studentDicts
                    if (regularItems.isNotEmpty() && dicts != null && dicts.isNotEmpty()) {
                        for (item in regularItems!!) {
                            val dictId = item.dictId
                            val dictType = item.dictType
                            for (dict in dicts!!) {
                                // Regular items with dictType 0 match a stored dict whose pid
                                // equals the item's dictId, and take the dict's name and dictId.
                                // For example, item dictId 7 and dict {dictId 12, pid 7} give
                                // selectDictId 12. Other types match on dictId and copy contents
                                // and dateTime. The loop never breaks, so the last match wins.
                                if (dictType == null || dictType != 0) {
                                    if (dictId == dict.dictId) {
                                        item.contents = dict.contents
                                        item.dateTime = dict.dateTime
                                    }
                                } else {
                                    if (dictId == dict.pid) {
                                        //特殊
                                        item.contents = dict.name
                                        item.selectDictId = dict.dictId
                                    }
                                }
                            }
                        }
                    }

                    // Special items copy contents and dateTime from the first dict with the same
                    // dictId, then stop searching.
                    if (specialItems.isNotEmpty() && dicts != null && dicts.isNotEmpty()) {
                        for (item in specialItems!!) {
                            val dictId = item.dictId
                            val dictType = item.dictType
                            for (i in dicts.indices) {
                                val dict = dicts[i]
                                if (dictId == dict.dictId) {
                                    item.contents = dict.contents
                                    item.dateTime = dict.dateTime
                                    break
                                }
                            }
                        }
                    }

                    val titleList = ArrayList<String>()
                    if (user != null) {
                        titleList.add("基本信息")
                    }
                    // user may be null here, and the bean is still marked successful with result
                    // code 0.
                    val responseBean = InfoRecordResponseBean(InfoRecordResponseData(user, regularItems, specialItems))
                    responseBean.setSuccess(true)
                    responseBean.setResultCode(0)
                    resultLiveData.setValue(responseBean)
                }


            })

    }


}
