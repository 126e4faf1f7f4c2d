/*
 * One unit entry that can be shown as a row in a picker view.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

data class JoinedUnitsResponseData(
        val rootSelId: String?,
        val unitId: String?,
        val unitName: String?,
        val domain: String?,
        val categoryId: String?
) : IPickerViewData {
        /**
         * The picker shows unitName, or an empty label when the name is null.
         */
        override fun getPickerViewText(): String {
                return unitName ?: ""
        }
}
