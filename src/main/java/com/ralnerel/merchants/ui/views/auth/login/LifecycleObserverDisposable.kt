/*
 * Wraps a lifecycle observer as a Compose disposable-effect result, so that disposing the effect
 * removes the observer from the owner's lifecycle.
 */
package com.ralnerel.merchants.ui.views.auth.login

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val lifeCycleObserver: LifecycleEventObserver,
): DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifeCycleObserver)
    }
}
