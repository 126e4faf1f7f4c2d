/*
 * Turns the single callback of LifecycleEventObserver into the six calls of FullLifecycleObserver.
 * Once added to a Lifecycle, it receives every event in onStateChanged and forwards it.
 */
package com.zalvodex.guorentong.myapplication.util.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Forwards the lifecycle events of [lifecycleOwner] to [observer]. */
class FullLifecycleObserverAdapter(
    private val lifecycleOwner: LifecycleOwner?,
    private val observer: FullLifecycleObserver
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // A null lifecycleOwner falls back to the lifecycle that sent the event.
        val owner = lifecycleOwner ?: source
        // ON_ANY and any other event are ignored.
        when (event) {
            Lifecycle.Event.ON_CREATE -> observer.onCreate(owner)
            Lifecycle.Event.ON_START -> observer.onStart(owner)
            Lifecycle.Event.ON_RESUME -> observer.onResume(owner)
            Lifecycle.Event.ON_PAUSE -> observer.onPause(owner)
            Lifecycle.Event.ON_STOP -> observer.onStop(owner)
            Lifecycle.Event.ON_DESTROY -> observer.onDestroy(owner)
            else -> {}
        }
    }
}
