/*
 * Receives a fragment, typed only as Object, together with either its view or its
 * animation-creation arguments. The two animation methods take the same transit, enter, nextAnim
 * and context values and return an Animation and an Animator respectively.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public interface FragmentInterceptor<T extends View> {
    void interceptFragmentView(Object fragment, T view);

    Animation interceptOnCreateFragmentAnimation(Object fragment, int transit, boolean enter, int nextAnim, Context context);

    Animator interceptOnCreateFragmentAnimator(Object fragment, int transit, boolean enter, int nextAnim, Context context);
}
