/*
 * Caches each fragment's root view and, when the fragment enters, passes that view and the
 * fragment's simple class name to the tracking handler once the view has a nonzero size. Entering
 * animations and animators are loaded from the resource and given an end listener, so reporting
 * waits until the animation finishes. interceptFragmentView must run first for a fragment, because
 * trackFragment does nothing without a cached view. A view that is not yet laid out is retried on
 * the next global layout with a measured size.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.fragments

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.dynatrace.android.sessionreplay.tracking.interceptors.FragmentInterceptor
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache

/**
 * Implementation of Fragment Lifecycle Interceptor
 */
class FragmentInterceptorImpl(
    private val trackingHandler: (View, String) -> Unit,
) : FragmentInterceptor<View> {
    /**
     * Keyed by the fragment object itself; trackFragment reads the view back from here.
     */
    private val viewCache = InterceptionCache<Any, View>()

    override fun interceptFragmentView(
        fragment: Any,
        view: View,
    ) {
        viewCache.set(fragment, view)
    }

    override fun interceptOnCreateFragmentAnimation(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        animResId: Int,
        context: Context,
    ): Animation? {
        // Only entering transitions whose resource type is "anim" are handled; exits, id 0 and
        // other resource types fall through to null without tracking.
        if (animResId != 0 && enter && "anim" == context.resources.getResourceTypeName(animResId)) {
            try {
                val anim = AnimationUtils.loadAnimation(context, animResId)
                // Tracking is deferred to the animation's end; the listener holds the fragment
                // only weakly.
                anim?.setAnimationListener(
                    OnFragmentAnimationEndListener(fragment) { fragment0 -> this.trackFragment(fragment0,true) },
                )
                return anim
            } catch (ignored: RuntimeException) {
            }
        }
        // On this path nothing is tracked, unlike the animator variant, which tracks right away
        // when it has no animator to wait for.
        return null
    }

    override fun interceptOnCreateFragmentAnimator(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        animResId: Int,
        context: Context,
    ): Animator? {
        // Any nonzero resource id is tried as an animator; there is no resource type check here.
        if (animResId != 0 && enter) {
            try {
                val anim = AnimatorInflater.loadAnimator(context, animResId)
                if (anim != null) {
                    anim.addListener(
                        OnFragmentAnimatorEndListener(fragment) { fragment0 -> this.trackFragment(fragment0,true) },
                    )
                    return anim
                }
            } catch (ignored: RuntimeException) {
            }

            // Loading threw or gave null, so the fragment is tracked at once instead of after an
            // animation.
            trackFragment(fragment,true)
        } else if (enter) {
            // Entering with no animator resource is tracked immediately.
            trackFragment(fragment,true)
        }
        return null
    }

    /**
     * shouldWaitForLayout allows a single deferral: the layout callback passes false, so a second
     * zero-size result stops instead of adding another listener.
     */
    fun trackFragment(
        fragment: Any,
        shouldWaitForLayout: Boolean
    ) {
        val fragmentView = viewCache.get(fragment)
        if (fragmentView != null) {
            if (fragmentView.width > 0 && fragmentView.height > 0) {
                // The fragment's simple class name is passed to the handler as the view's parent
                // name.
                val parentName = fragment.javaClass.getSimpleName()
                trackingHandler(fragmentView, parentName)
            } else if(shouldWaitForLayout){
                fragmentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener stays registered through layouts that still measure 0 in
                        // either dimension; for example, a 0x0 view is skipped until a pass
                        // measures 1080x1920.
                        if(fragmentView.measuredWidth > 0 && fragmentView.measuredHeight > 0) {
                            fragmentView.viewTreeObserver.removeOnGlobalLayoutListener(this);
                            trackFragment(fragment,false)
                        }
                    }
                })
            }
        }
    }
}
