/*
 * Looks up English name data for an entered name under a root selection id and publishes the
 * result. requestEngName picks the loading style from clickFlag and sends url, engName and
 * rootSelId through AuthApi. On success it stamps the request's own engName and clickFlag onto the
 * response before posting it, so observers can tell which input and which trigger each result
 * belongs to.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 *  @desc   :请求获取某一分类的ViewModel
 */
class EngNameViewModel : BaseNetViewModel() {
    /**
     * private，可变的，可修改的
     * 可变英文名信息dataBean LiveData
     */
    private val engNameLiveData = MutableLiveData<EngNameResponseBean>()
    /**
     * private，可变的，可修改的
     * 可变错误信息LiveData
     */
    private val errorLiveData = MutableLiveData<String>()
    /**
     * 返回错误信息的LiveData，只读的，不可修改
     */
    val errorMessage: LiveData<String>
        get() = errorLiveData
    /**
     * 返回英文名信息响应请求LiveData，只读的，不可修改
     */
    val engNameResult: LiveData<EngNameResponseBean>
        get() = engNameLiveData


    /**
     * 加载英文名
     * @param url 接口
     * @param clickFlag 为true时使用对话框加载样式，否则不显示加载样式
     */
    fun requestEngName(url:String,engName:String,rootSelId:String,clickFlag:Boolean=false){
        // Example: a call that relies on the default clickFlag false shows no loading, while
        // passing true uses the dialog style.
        val loadingStyle= if (clickFlag){
            BaseObserver.LOADING_STYLE.DIALOG
        } else{
            BaseObserver.LOADING_STYLE.NONE
        }
        val disposable= AuthApi.requestEngName(
                url,engName,rootSelId,
                object : BaseObserver<EngNameResponseBean>(uiState,BaseObserver.ERROR_MODEL.TOAST,loadingStyle){
                    override fun onFailure(bean: EngNameResponseBean?, e: Throwable?) {
                        super.onFailure(bean, e)
                        errorLiveData.value = if (bean != null) bean.message else if (e != null) e.message else ""
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: EngNameResponseBean) {
                        super.onSuccess(t)
                        //这里设置英文名
                        t.engName=engName
                        t.clickFlag=clickFlag
                        engNameLiveData.value = t
                    }
                })
        addDisposable(disposable)
    }
}
