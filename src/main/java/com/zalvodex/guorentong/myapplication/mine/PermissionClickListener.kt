/*
 * Requests the read-external-storage and camera permissions when target is clicked. A
 * PermissionRequester is created lazily, stored in the fragment's unitAdapter and reused on later
 * clicks. Results go to a PermissionResultConsumer bound to the fragment, and errors go to
 * ErrorLogConsumer.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.Manifest
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import permission.PermissionRequester

/**
 * 权限点击监听
 */
class PermissionClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with interval 1000, a second tap 200 ms after an accepted one does not start
        // another permission request.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a ConstraintLayout, or this cast throws ClassCastException.
            target as ConstraintLayout
            if (fragment.unitAdapter == null ) {
                // If the fragment has no activity, unitAdapter stays null and nothing is requested
                // on this click; a later click tries to create it again.
                fragment.unitAdapter =  fragment.activity?.let { PermissionRequester(it) }
            }
            fragment.unitAdapter?.let {
                // Both permissions go into one request, and request may return null, in which case
                // nothing is subscribed.
                val task = it.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                task?.subscribe(PermissionResultConsumer(fragment), ErrorLogConsumer)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
