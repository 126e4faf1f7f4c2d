/*
 * Checks and saves the business ("other") information of the archive: dictId -> value maps are
 * validated against the items (required, maximum length) and posted to the update URL.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import app.util.formatDate

class UpdateBusinessInfoViewModel : BaseNetViewModel() {
    private val responseData = MutableLiveData<BaseResponse>()

    val response: LiveData<BaseResponse>
        get() = responseData

    /** True when every required item has a non-blank value in [values]. */
    fun checkRequiredFields(values: Map<String, String?>, required: List<BusinessInfoResponseData>): Boolean =
        required.all { item -> !values[item.dictId ?: ""].isNullOrBlank() }

    /** The first "too long" message of a text item (dictType 1) longer than its dictLength, else "". */
    fun validateLength(values: Map<String, String?>, infos: List<BusinessInfoResponseData>): String {
        for (item in infos) {
            val max = item.dictLength ?: 0
            if (item.dictType != 1 || max <= 0) continue
            val value = values[item.dictId ?: ""] ?: continue
            if (value.length > max) return "${item.name ?: ""}最多输入${max}字"
        }
        return ""
    }

    /** True when a value in [values] differs from the item's value in the untouched [originals]. */
    fun hasChanges(originals: List<BusinessInfoResponseData>, values: Map<String, String?>): Boolean =
        originals.any { item ->
            val dictId = item.dictId ?: return@any false
            if (!values.containsKey(dictId)) return@any false
            val original = when (item.dictType) {
                0 -> item.selectDictId
                2 -> item.dateTime?.formatDate()
                else -> item.contents
            }
            original.orEmpty() != values[dictId].orEmpty()
        }

    fun submitBusinessInfo(url: String, studentId: String, values: Map<String, String?>, infos: List<BusinessInfoResponseData>) {
        submitFields(url, studentId, values.filterKeys { key -> infos.any { it.dictId == key } })
    }

    fun submitFields(url: String, studentId: String, values: Map<String, String?>) {
        val fields = values.mapValues { it.value.orEmpty() }
        addDisposable(AuthApi.updateBusiness(url, studentId, fields,
            object : BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: BaseResponse) {
                    responseData.value = t
                }
            }))
    }
}
