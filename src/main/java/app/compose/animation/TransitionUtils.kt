package app.compose.animation

import androidx.compose.animation.core.Transition

/**
 * Compares a transition segment's states against given values.
 */
object TransitionUtils {

    /**
     * Returns true when this segment runs from [from] to [to].
     */
    fun Transition.Segment<*>.isTransitionBetween(from: Any?, to: Any?) =
        from == initialState && to == targetState
}
