package com.zalvodex.guorentong.myapplication.openProject

import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class DictionaryObserver(
    private val workType: Int,
    private val model: CompleteInfoViewModel,
    state: BaseNetUIState,
    errorModel: BaseObserver.ERROR_MODEL,
    style: BaseObserver.LOADING_STYLE
) : BaseObserver<CompleteInfoDicsResponseBean>(state, errorModel, style) {

    /**
     * This hooks onFailed, so it gets the message text passed in by the base class rather
     * than building its own.
     */
    override fun onFailed(
        bean: CompleteInfoDicsResponseBean?,
        apiException: Throwable?,
        message: String?
    ) {
        super.onFailed(bean, apiException, message)
        // 更新 ViewModel 中的字典错误信息 LiveData
        CompleteInfoViewModel.dictionaryErrorOf(model).value = message
    }

    override fun onSuccess(t: CompleteInfoDicsResponseBean) {
        super.onSuccess(t)
        // 设置字典的工作类型标识
        t.workType = workType
        // 更新 ViewModel 中的字典 LiveData
        CompleteInfoViewModel.dictionaryOf(model).value = t
    }
}
