/*
 * Makes the picked entry of the fragment's joinedUnits the selected unit, copies its name and
 * category onto the fragment, asks the exist-in-unit view model for a type 0 check, and saves its
 * id, name, root id, category and domain through User.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import app.util.ApiUrls
import app.util.LogUtils
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.bean.User

class UnitOptionsSelectListener(private val fragment: PersonCenterFragment) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        LogUtils.e("PersonCenterFragment", "onOptionsSelect: $options1")
        // A null joinedUnits or an out-of-range options1 throws.
        fragment.selectedUnit = fragment.joinedUnits!![options1]
        if (fragment.selectedUnit != null) {
            // The fragment's name comes from pickerViewText, while the stored name below uses
            // unitName.
            fragment.unitName = fragment.selectedUnit!!.pickerViewText
            val unitId = fragment.selectedUnit!!.unitId
            // Without a unit id the check is skipped, but the fields below are still stored.
            if (unitId != null) {
                fragment.mExistInUnitViewModel.requestExistInUnit(
                    ApiUrls.getInstance().getExistInUnitUrl(fragment.context),
                    unitId,
                    0
                )
            }
            fragment.unitCategoryId = fragment.selectedUnit!!.categoryId
            User.getInstance().storeUnitId(fragment.activity, fragment.selectedUnit!!.unitId)
            User.getInstance().storeUnitName(fragment.activity, fragment.selectedUnit!!.unitName)
            User.getInstance().storeRootSelId(fragment.context, fragment.selectedUnit!!.rootSelId)
            User.getInstance().storeUnitCategoryId(fragment.context, fragment.selectedUnit!!.categoryId)
            User.getInstance().storeUnitDomain(fragment.context, fragment.selectedUnit!!.domain)
        }
    }
}
