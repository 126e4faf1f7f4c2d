/*
 * Dictionary item whose picker label falls back to empty text when name is null.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

data class EngNameResponseData(val id: String?, val name: String?) : IPickerViewData {
    override fun getPickerViewText(): String = name ?: ""
}
