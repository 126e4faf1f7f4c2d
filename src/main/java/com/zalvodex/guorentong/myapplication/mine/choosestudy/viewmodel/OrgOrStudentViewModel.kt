/*
 * Requests the choice data for the org-or-student selection from a url and exposes it through
 * LiveData. Its BaseObserver uses the layout style for both errors and loading, whereas the signup
 * config and signup submit models use toast errors. Success posts the response bean unchanged.
 * Failure posts the bean's message if there is a bean, otherwise the throwable's message,
 * otherwise an empty string.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 *  @desc   :选择机构or事后ViewModel
 */
class OrgOrStudentViewModel : BaseNetViewModel() {
    /**
     * private，可变的，可修改的
     * 可变信息datBean LiveData
     */
    private val orgOrStudentLiveData = MutableLiveData<OrgOrStudentResponseBean>()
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
     * 返回选择甜调信息响应请求LiveData，只读的，不可修改
     */
    val orgOrStudentResult: LiveData<OrgOrStudentResponseBean>
        get() = orgOrStudentLiveData


    /**
     * 加载选择类型，艺考培训机构或事后
     * @param url 接口
     */
    fun requestOrgOrStudent(url: String) {
        // Every call issues a fresh request, and its Disposable goes to addDisposable. Results
        // from successive calls replace each other in orgOrStudentLiveData.
        val disposable = AuthApi.requestOrgOrStudent(
            url,
            object : BaseObserver<OrgOrStudentResponseBean>(uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT) {
                override fun onFailure(bean: OrgOrStudentResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    errorLiveData.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: OrgOrStudentResponseBean) {
                    super.onSuccess(t)
                    orgOrStudentLiveData.value = t
                }
            })
        addDisposable(disposable)
    }


}
