/*
 * Shows a picker of the units the user has joined. On a debounced click, a new OptionsPickerView
 * is built over the fragment's joinedUnits and shown. The chosen item is passed to a
 * UnitOptionsSelectListener, which holds the fragment so it can act on the selection.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class OptionsPickerClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click is accepted only when more than interval ms have passed since the last accepted
        // click on target, or when target is Checkable.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            target as LinearLayout
            // Only null is filtered out, so a non-null empty list still builds and shows a picker
            // with no rows.
            if (fragment.joinedUnits != null) {
                // A fresh picker is built on every accepted click, so it always reflects the
                // current joinedUnits.
                var pvOptions: OptionsPickerView<JoinedUnitsResponseData> =
                    OptionsPickerBuilder(fragment.context, UnitOptionsSelectListener
                        (fragment)
                    )
                        .build()
                // The list is given as the only picker level, so the picker shows a single column.
                pvOptions.setPicker(fragment.joinedUnits)
                pvOptions.show()
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
