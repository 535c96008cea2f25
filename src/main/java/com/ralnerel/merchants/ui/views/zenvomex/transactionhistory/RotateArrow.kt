/*
 * Animates an arrow between 0 and 180 degrees over 250 ms. It picks the direction from the stored
 * angle and saves the new angle once the animation ends.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState

// Turns the arrow by half a turn and stores the angle it ends on.
suspend fun rotateArrow(state: MutableFloatState, animatable: Animatable<Float, AnimationVector1D>) {
    // Any nonzero stored angle counts as turned, so a stored 180 animates down to 0.
    if (state.floatValue != 0f) {
        animatable.animateTo(
            state.floatValue - 180f,
            animationSpec = tween(durationMillis = 250, easing = LinearEasing),
        )
        state.floatValue = 0f
    } else {
        animatable.animateTo(
            state.floatValue + 180f,
            animationSpec = tween(durationMillis = 250, easing = LinearEasing),
        )
        // This is written only after animateTo returns, so a cancelled animation leaves the old
        // angle in place.
        state.floatValue = 180f
    }
}
