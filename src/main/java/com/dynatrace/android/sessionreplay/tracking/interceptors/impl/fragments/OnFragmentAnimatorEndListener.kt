/*
 * Animator listener that, on animation end, removes itself and passes the fragment to the handler
 * if the fragment is still reachable through its weak reference.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.fragments

import android.animation.Animator
import java.lang.ref.WeakReference

/**
 * Resume fragment view tracking on fragment animation end (if applicable)
 */
class OnFragmentAnimatorEndListener(fragment: Any, private val handler: (Any) -> Unit) : Animator.AnimatorListener {
    /**
     * A weak reference, so a pending animator does not keep the fragment alive.
     */
    private val fragmentRef = WeakReference<Any>(fragment)

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        fragmentRef.get()?.let { handler.invoke(it) }
    }

    /**
     * Cancel does nothing here; only onAnimationEnd hands the fragment to the handler.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
        // ignore
    }
}
