/*
 * Loads the training-experience description in two chained requests. First the study-record
 * categories are fetched, and each known category code is kept in a local variable. Only after
 * that response succeeds is the description requested. When the description arrives, the kept
 * categories are attached to its train object before it is published through descResult. Failures
 * from either request end in notifyFailure, which publishes a message through messageResult.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.util.LogUtils
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ApplyTrainExperienceDescViewModel : BaseNetViewModel() {
    /**
     * Only the ViewModel writes these; observers get the read-only LiveData views below.
     */
    private val descResult = MutableLiveData<TrainExperienceDescResponseBean>()
    private val messageResult = MutableLiveData<String>()

    fun getDescData(): LiveData<TrainExperienceDescResponseBean> {
        return descResult
    }

    fun getMessageData(): LiveData<String> {
        return messageResult
    }

    /**
     * Because the defaulted projectPid comes before rootSelId, callers that omit it must name
     * rootSelId. The local holders are written inside the flatMap and read later in
     * onDataReceived, which relies on the chain's order.
     */
    fun requestDesc(infoUrl: String, categoryUrl: String, projectPid: Int = 1, rootSelId: String) {
        var model: StudyRecordCategoryResponseData? = null
        var level: StudyRecordCategoryResponseData? = null
        var categoty: StudyRecordCategoryResponseData? = null
        var channel: StudyRecordCategoryResponseData? = null
        var content: StudyRecordCategoryResponseData? = null
        var function: StudyRecordCategoryResponseData? = null
        var quality: StudyRecordCategoryResponseData? = null

        // Throwing inside flatMap stops the chain, so the description request is never made and
        // the observer's failure path runs instead.
        AuthApi.requestStudyRecordCategory(categoryUrl, rootSelId, projectPid).flatMap<TrainExperienceDescResponseBean> { responseBean ->
            if (responseBean == null) {
                throw GrtException("网络错误")
            }
            // The server message is used when present. An empty or null one falls back to the
            // fixed message.
            if (responseBean.success == false) {
                if (StringUtils.isEmpty(responseBean.message)) {
                    throw GrtException("网络错误")
                } else {
                    throw GrtException(responseBean.message)
                }
            }
            // Null data is treated as an empty list, which leaves every holder null. If a code
            // appears more than once, the last match wins, and unknown codes are ignored.
            val categories = responseBean.data ?: mutableListOf()
            if (categories.isNotEmpty()) {
                for (category in categories) {
                    if ("project_mode" == category.code) {
                        model = category
                    } else if ("project_level" == category.code) {
                        level = category
                    }
                    when (category.code) {
                        "project_level" -> {
                            level = category
                        }
                        
                        "project_type" -> {
                            categoty = category
                        }
                        
                        "project_way" -> {
                            function = category
                        }
                        
                        "project_nature" -> {
                            quality = category
                        }
                        
                        "project_channel" -> {
                            channel = category
                        }
                        
                        "project_mode" -> {
                            model = category
                        }
                        
                        "project_content" -> {
                            content = category
                        }
            
                    }
                }
            }
            // The second request starts only after the category step finishes without throwing.
            AuthApi.requestTrainDesc(infoUrl)
        }
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : BaseObserver<TrainExperienceDescResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT
            ) {
                override fun onSuccess(bean: TrainExperienceDescResponseBean) {
                    super.onSuccess(bean)

                    // With no data or no train object, the categories are dropped, but the bean is
                    // still published.
                    val train = bean.data?.train
                    train?.projectMode = model
                    train?.projectLevel = level
                    train?.projectCategory = categoty
                    train?.projectChannel = channel
                    train?.projectContent = content
                    train?.projectFunction = function
                    train?.projectQuality = quality

                    descResult.value = bean
                }

                override fun onFailure(bean: TrainExperienceDescResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    LogUtils.e("StudyRecordViewModel", "StudyRecordInfoResponseBean$e")
                    // The bean's message is preferred, then the exception's message, and finally
                    // an empty string.
                    messageResult.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }
            })
    }
}
