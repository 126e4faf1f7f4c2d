package com.zalvodex.guorentong.myapplication.common.network

import androidx.lifecycle.ViewModel
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base of the view models that call the backend: one [BaseNetUIState] that the requests drive
 * (pass it to BaseObserver, bind it to a screen with observeStates) and the request disposables,
 * disposed when the view model is cleared.
 */
open class BaseNetViewModel : ViewModel() {
    val uiState = BaseNetUIState()
    val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    /** Cancels the requests still running (a screen calls it when it stops); new ones can follow. */
    fun cancelRequests() {
        disposables.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
