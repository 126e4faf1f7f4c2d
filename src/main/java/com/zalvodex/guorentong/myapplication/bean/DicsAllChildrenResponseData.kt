/*
 * Holds one dictionary child entry from a response and supplies its name as picker text, with a
 * mutable selected flag kept beside the other fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

data class DicsAllChildrenResponseData(
    val childrenCount: Any?,
    val code: Any?,
    val dictId: String?,
    val dictLength: Int?,
    val dictType: Int?,
    val engName: String?,
    val id: String?,
    val isOperation: Int?,
    var name: String?,
    val pid: String?,
    val pidName: Any?,
    val rootSelId: Any?,
    val sort: Int?,
    val tradeType: String?,
    val type: Int?,
    var selected: Boolean = false // 标记是否被选中了

) : IPickerViewData {
    override fun getPickerViewText(): String {
        // A null name shows as an empty picker row.
        return name ?: ""
    }
}
