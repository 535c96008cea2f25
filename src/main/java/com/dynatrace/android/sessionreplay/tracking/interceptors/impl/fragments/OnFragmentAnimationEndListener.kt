/*
 * Animation listener that, when the animation ends, detaches itself and hands the fragment to the
 * handler, provided the weakly held fragment has not been collected.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.fragments

import android.view.animation.Animation
import java.lang.ref.WeakReference

class OnFragmentAnimationEndListener(fragment: Any, private val handler: (Any) -> Unit) : Animation.AnimationListener {
    private val fragmentRef = WeakReference<Any>(fragment)

    override fun onAnimationStart(animation: Animation?) {}

    /**
     * Clearing the listener first stops a reused Animation from calling the handler again.
     */
    override fun onAnimationEnd(animation: Animation?) {
      animation?.setAnimationListener(null)
      val fragment = fragmentRef.get()
      fragment?.let { handler.invoke(it) }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
