package com.zalvodex.guorentong.myapplication.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-off events: an observer added with [observeEvent] gets only values set after
 * it was added (no replay of the last value), each value once.
 */
open class ProtectedUnPeekMutableLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    fun observeEvent(owner: LifecycleOwner, observer: Observer<T>) {
        val seen = intArrayOf(version)
        super.observe(owner) { value ->
            if (version > seen[0]) {
                seen[0] = version
                observer.onChanged(value)
            }
        }
    }
}
