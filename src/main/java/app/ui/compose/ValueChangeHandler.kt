/*
 * Forwards text edits only when enabled, then clears touched and error and stores the text.
 * Disabled edits trigger no callback and no state change.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState

class ValueChangeHandler(
    val enabled: Boolean,
    val onValueChange: (String) -> Unit,
    val touched: MutableState<Boolean>,
    val error: MutableState<Pair<Boolean, String>>,
    val value: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        if (enabled) {
            // The callback runs before the value state is updated.
            onValueChange(newValue)
            touched.value = false
            error.value = false to ""
            value.value = newValue
        }
    }
}
