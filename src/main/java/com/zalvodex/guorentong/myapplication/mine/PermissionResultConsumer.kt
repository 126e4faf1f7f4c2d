/*
 * Opens DefinedActivity when a permission result arrives granted; denied results do nothing and a
 * null result throws.
 */
package com.zalvodex.guorentong.myapplication.mine

import com.zalvodex.guorentong.myapplication.util.DefinedActivity
import io.reactivex.rxjava3.functions.Consumer

internal class PermissionResultConsumer(
    private val fragment: PersonCenterFragment
) : Consumer<Boolean> {
    override fun accept(permissionGranted: Boolean?) {
        if (permissionGranted!!) {
            // Returns quietly if the fragment has no host activity.
            val activity = fragment.activity ?: return
            DefinedActivity.start(activity)
        }
    }
}
