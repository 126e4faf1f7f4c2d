package app.heartbeat

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Calls a tick on the main thread once every [INTERVAL_MS] while it runs (the study screens send a
 * play heartbeat from it). Only one timer runs at a time; it stops by itself when the screen that
 * started it is destroyed.
 */
object HeartBeatTimer {
    const val INTERVAL_MS = 60_000L

    private val handler = Handler(Looper.getMainLooper())
    private var tick: (() -> Unit)? = null
    private var onStop: (() -> Unit)? = null
    private var owner: LifecycleOwner? = null

    private val ticker = object : Runnable {
        override fun run() {
            handler.postDelayed(this, INTERVAL_MS)
            tick?.invoke()
        }
    }

    private val destroyObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) stop()
    }

    fun start(context: Context, tick: () -> Unit, onStop: (() -> Unit)? = null) {
        stop()
        this.tick = tick
        this.onStop = onStop
        if (context is LifecycleOwner) {
            owner = context
            context.lifecycle.addObserver(destroyObserver)
        }
        handler.postDelayed(ticker, INTERVAL_MS)
    }

    fun stop() {
        if (tick == null) return
        handler.removeCallbacks(ticker)
        owner?.lifecycle?.removeObserver(destroyObserver)
        owner = null
        tick = null
        val stopped = onStop
        onStop = null
        stopped?.invoke()
    }

    fun isRunning(): Boolean = tick != null
}
