/*
 * One shared countdown (a second app-wide timer replaces the first): calls onTick with the seconds
 * left, once at the start and then every second, and onFinish when it reaches zero. It stops by
 * itself when its lifecycle owner is destroyed, or on cancel().
 */
package com.zalvodex.guorentong.myapplication.util.countdown

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object CountdownUtil {
    private val handler = Handler(Looper.getMainLooper())
    private var ticker: Runnable? = null
    private var owner: LifecycleOwner? = null
    private val destroyObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) cancel()
    }

    @JvmStatic
    @JvmOverloads
    fun start(lifecycleOwner: LifecycleOwner, seconds: Int, onTick: (Int) -> Unit, onFinish: () -> Unit = {}) {
        cancel()
        owner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(destroyObserver)
        var left = seconds
        val runnable = object : Runnable {
            override fun run() {
                if (left <= 0) {
                    cancel()
                    onFinish()
                    return
                }
                onTick(left)
                left--
                handler.postDelayed(this, 1000L)
            }
        }
        ticker = runnable
        runnable.run()
    }

    @JvmStatic
    fun cancel() {
        ticker?.let { handler.removeCallbacks(it) }
        ticker = null
        owner?.lifecycle?.removeObserver(destroyObserver)
        owner = null
    }
}
