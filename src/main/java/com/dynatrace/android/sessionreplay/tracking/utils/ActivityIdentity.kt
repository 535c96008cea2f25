/*
 * Keys an activity by its class name plus identity hash, so two instances of one class stay
 * distinct.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import android.app.Activity
import kotlin.Pair

internal object ActivityIdentity {
    fun activityInfoPair(activity: Activity): Pair<String, Int> =
        activity.componentName.className to System.identityHashCode(activity)
}
