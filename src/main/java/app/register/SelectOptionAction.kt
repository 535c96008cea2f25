/*
 * Click action that sets the shared selected-option state to 1f for branch 0 and to 2f for any
 * other branch.
 */
package app.register

import androidx.compose.runtime.MutableFloatState

class SelectOptionAction(
    private val selectedOption: MutableFloatState,
    private val branch: Int
) : Function0<Unit> {
    override fun invoke() {
        when (branch) {
            0 -> selectedOption.floatValue = 1f
            else -> selectedOption.floatValue = 2f
        }
    }
}
