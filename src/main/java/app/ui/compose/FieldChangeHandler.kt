/*
 * Handles focus and text changes for a form field. Every kind first marks the field untouched and
 * clears its error, then writes into the shared value state, whose real content type depends on
 * kind.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

// kind 0: focus change, 1: input limited to 4 characters, otherwise: plain text input
class FieldChangeHandler(
    val kind: Int,
    val touched: MutableState<Boolean>,
    val error: MutableState<Pair<Boolean, String>>,
    val value: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                val focusState = value as FocusState
                // For focus changes the value state holds a Boolean, set to whether the field now
                // has focus.
                val target = this.value as MutableState<Boolean>
                touched.value = false
                error.value = false to ""
                target.value = focusState.hasFocus
            }
            1 -> {
                val raw = value as String
                touched.value = false
                error.value = false to ""
                // Longer input is dropped and the old value stays, but touched and error are still
                // reset; "1234" is stored, "12345" is not.
                if (raw.length <= 4) {
                    this.value.value = raw
                }
            }
            else -> {
                val raw = value as String
                val target = this.value as MutableState<String>
                touched.value = false
                error.value = false to ""
                target.value = raw
            }
        }
    }
}
