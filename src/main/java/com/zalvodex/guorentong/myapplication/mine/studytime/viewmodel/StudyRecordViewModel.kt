/*
 * Builds the study-hours summary of a year: the year's totals (study record info) and the hours
 * of each study category of the unit (study record categories), the hours being read from the
 * info's hourConcat ("dictId:hours" pairs separated by commas).
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.StudyRecordResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordResponseRecord
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class StudyRecordViewModel : BaseNetViewModel() {
    private val studyRecordData = MutableLiveData<StudyRecordResponseBean>()

    fun getStudyRecordData(): LiveData<StudyRecordResponseBean> = studyRecordData

    /**
     * [dicsAllChildrenUrl] is taken for the screen's call but the category list already carries
     * the category names, so it is not requested.
     */
    fun loadStudyRecord(categoryUrl: String, dicsAllChildrenUrl: String, infoUrl: String, year: String, type: Int, rootSelId: String) {
        addDisposable(AuthApi.requestStudyRecordInfo(infoUrl, year)
            .flatMap { info ->
                if (!info.isSuccess()) throw GrtException(info.failMessage() ?: "网络错误")
                AuthApi.requestStudyRecordCategory(categoryUrl, rootSelId, type).map { categories ->
                    if (!categories.isSuccess()) throw GrtException(categories.failMessage() ?: "网络错误")
                    val hours = info.data?.info?.hourConcat.orEmpty().split(",")
                        .mapNotNull { pair -> pair.split(":").takeIf { it.size == 2 }?.let { it[0].trim() to it[1].trim() } }
                        .toMap()
                    val records = categories.data.orEmpty().map { StudyRecordResponseRecord(hours[it.dictId] ?: "0", it) }
                    StudyRecordResponseBean(info.data?.info?.hour, info.data?.info?.score, records)
                }
            }
            .subscribeWith(object : BaseObserver<StudyRecordResponseBean>(uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT) {
                override fun onSuccess(t: StudyRecordResponseBean) {
                    studyRecordData.value = t
                }
            }))
    }
}
