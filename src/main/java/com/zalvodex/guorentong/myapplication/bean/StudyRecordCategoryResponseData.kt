/*
 * Describes one category entry with dictionary, display and required settings; isReadOnly is typed
 * Any?, accepting any value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordCategoryResponseData(
    val code: String?,
    val dictId: String?,
    val dictLength: Int?,
    val dictType: Int?,
    val engName: String?,
    val id: String?,
    val isReadOnly: Any?,
    val isRequired: Int?,
    val isShow: Int?,
    val name: String?,
    val rootSelId: String?
)
