package com.zalvodex.guorentong.myapplication.util.lifecycle

import androidx.lifecycle.LifecycleOwner

/** Receives every lifecycle event of an owner (through [FullLifecycleObserverAdapter]). */
interface FullLifecycleObserver {
    fun onCreate(owner: LifecycleOwner?)
    fun onStart(owner: LifecycleOwner?)
    fun onResume(owner: LifecycleOwner?)
    fun onPause(owner: LifecycleOwner?)
    fun onStop(owner: LifecycleOwner?)
    fun onDestroy(owner: LifecycleOwner?)
}
