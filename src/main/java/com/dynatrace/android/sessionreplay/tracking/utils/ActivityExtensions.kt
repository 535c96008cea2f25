/*
 * Activity helpers that return the content container as a ViewGroup and read screen rotation
 * through the display API that suits the running SDK level.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup

internal fun Activity.getRootView(): ViewGroup {
    return findViewById<View>(android.R.id.content) as ViewGroup
}

fun Activity.getScreenRotation(): Int {
    @Suppress("DEPRECATION")
    return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        windowManager.defaultDisplay.rotation
    } else {
        // A missing display yields rotation 0.
        this.display?.rotation ?: 0
    }
}
