/*
 * Opens the picture source popup for adding certificate files. The activity's certificate_paths
 * list is capped at five entries, and repeat taps inside the interval are ignored.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import app.util.StringUtils

import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.photo2.SelectPicPopupWindow

/**
 *点击更新上传图片
 */
class PicUploadClickListener(val targetView: View, val interval: Long, val activity: EditTrainExperienceActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击忽略，Checkable 控件不受限制
        if (now - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // The cast throws ClassCastException unless the clicked view is a TextView.
            targetView as TextView
            //判断图片数量
            if (activity.certificate_paths.size >= 5) {
                StringUtils.showToast(activity, "文件最多5个")
            } else {
                StringUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
                // The popup is stored on the activity's selectPicPopupWindow field, then shown at
                // the bottom, anchored to tvUpdatePic.
                activity.selectPicPopupWindow = SelectPicPopupWindow.getInstance(activity)
                activity.selectPicPopupWindow.showAtBottom(activity.findViewById<TextView>(R.id.tvUpdatePic), Gravity.BOTTOM)
            }
        }
        // Analytics tracking runs for every click, including dropped taps and the toast case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
