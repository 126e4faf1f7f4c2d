/*
 * Logs each received error's message under the PersonCenterFragment tag; a null throwable throws.
 */
package com.zalvodex.guorentong.myapplication.mine

import app.util.LogUtils
import io.reactivex.rxjava3.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        LogUtils.e("PersonCenterFragment", "accept: " + throwable!!.message)
    }
}
