/*
 * Fetches study-record category data for one url, rootSelId and page, and hands the response to
 * categoryData or a failure text to message. Each call starts an independent request whose
 * subscription is registered with addDisposable. Nothing here tracks paging or cancels earlier
 * requests, so overlapping calls can finish in any order, and the last one to finish sets
 * categoryData.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.annotation.NonNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class StudyRecordCategoryViewModel : BaseNetViewModel() {
    //通知接口请求成功数据
    private val categoryLiveData = MutableLiveData<StudyRecordCategoryResponseBean>()

    val categoryData: LiveData<StudyRecordCategoryResponseBean>
        get() = categoryLiveData

    private val messageLiveData = MutableLiveData<String>()

    //消息提示框的展示内容
    val message: LiveData<String>
        get() = messageLiveData


    /**
     * 获取分类报读的数据
     */

    fun requestStudyRecordCategory(@NonNull url: String, page: Int = 1, @NonNull rootSelId: String) {
        // No loading view or error view is requested from BaseObserver, so callers learn of a
        // failure only through message.
        val disposable =
            AuthApi.getStudyRecordCategory(url,rootSelId,page, object :
                BaseObserver<StudyRecordCategoryResponseBean>(
                    uiState,
                    ERROR_MODEL.NONE,
                    LOADING_STYLE.NONE
                ) {
                @Throws(GrtException::class)
                override fun onSuccess(t: StudyRecordCategoryResponseBean) {
                    super.onSuccess(t)
                    categoryLiveData.value = t
                }

                override fun onFailure(
                    t: StudyRecordCategoryResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    // Prefers the server response's message, then the exception's message, and
                    // otherwise uses an empty string.
                    var msg = if (t != null) t.message else if (e != null) e.message else "";
                    messageLiveData.value = msg
                }
            })
        addDisposable(disposable)
    }

}
