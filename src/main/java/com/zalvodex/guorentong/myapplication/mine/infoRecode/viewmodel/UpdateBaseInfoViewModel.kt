/*
 * Validates and submits edits to a student's basic information. validateFields checks name, email
 * and postal address entries and returns the first error message, or an empty string when all
 * pass. updateBaseInfo drops entries whose value is "-1" and forwards the rest to saveBaseInfo.
 * saveBaseInfo sends the map and publishes the server response on result. messageLiveData is never
 * assigned in this class.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import app.util.SpanUtils
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class UpdateBaseInfoViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<BaseResponse>()
    private val messageLiveData = MutableLiveData<String>()

    val message: LiveData<String>
        get() = messageLiveData

    val result: LiveData<BaseResponse>
        get() = resultLiveData

    fun validateFields(fieldMap: Map<String, String?>, isAtLeastOne: Boolean): String {
        var message = ""
        for (entry in fieldMap.entries) {
            val key = entry.key
            val value = entry.value
            // Null and empty values are skipped, so only whitespace-only strings reach the blank
            // branches below. Keys other than the three listed are not checked.
            if (value.isNullOrEmpty()) {
                continue
            }
            when (key) {
                "realname" -> if (value == null || value.isBlank()) {
                    message = "请填写姓名"
                    break
                } else {
                    // A name fails if it is longer than 15 characters or rejected by
                    // SpanUtils.isValidName. break stops at the first failing field, in the map's
                    // iteration order.
                    if (value.length > 15 || !SpanUtils.isValidName(value)) {
                        message = "姓名最多输入15个字，可输入汉字、字母、数字"
                        break
                    }
                }
                "email" -> if (value == null || value.isBlank()) {
                    message = "请填写邮箱"
                    break
                } else {
                    // An email fails if it is longer than 50 characters or rejected by
                    // SpanUtils.isValidEmail.
                    if (value.length > 50 || !SpanUtils.isValidEmail(value)) {
                        message = "邮箱格式不正确"
                        break
                    }
                }
                "postalAddress" -> if (value == null || value.isBlank()) {
                    message = "请填写通讯地址"
                    break
                } else {
                    // Only length is checked for the address, with a limit of 100 characters.
                    if (value.length > 100) {
                        message = "通讯地址最多输入100个字"
                        break
                    }
                }
            }
        }
        return message
    }

    fun saveBaseInfo(url: String, studentId: String, fieldMap: Map<String, String?>) {
        val d = AuthApi.updateBaseInfo(url, studentId, fieldMap, object : BaseObserver<BaseResponse>(uiState,
            BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.LAYOUT) {
            override fun onSuccess(response: BaseResponse) {
                super.onSuccess(response)
                resultLiveData.setValue(response)
            }
        })
        // The subscription returned by AuthApi.updateBaseInfo is handed to addDisposable.
        addDisposable(d)
    }

    /**
     * 更新基本信息
     * @param fieldMap
     */
    fun updateBaseInfo(url: String, studentId: String, fieldMap: Map<String, String?>) {
        val baseMap = mutableMapOf<String, String?>()
        for (entry in fieldMap.entries) {
            val key = entry.key
            val value = entry.value
            if (value != null && !value.isBlank() && value == "-1") {
                continue
            }
            baseMap[key] = value
        }
        saveBaseInfo(url, studentId, baseMap)
    }
}
