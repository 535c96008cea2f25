/*
 * Wraps an optional no-argument callback together with a selector and forwards invoke() to that
 * callback. Most selectors assert that the callback is non-null and throw NullPointerException if
 * it is missing. Selectors 4 to 8 and 17 skip a null callback without error. Selector 1 also hides
 * the actionable toast after the callback returns.
 */
package ui.callbacks

import com.ralnerel.merchants.ui.components.ActionableToastUtil
import kotlinx.coroutines.flow.update

class UiActionFunction0(action: Function0<*>?, selector: Int) : Function0<Unit> {
    @JvmField
    val action: Function0<*>? = action
    @JvmField
    val selector: Int = selector

    override fun invoke() {
        when (selector) {
            0 -> action!!.invoke()
            1 -> {
                // If the action throws, the toast state is left unchanged because the update below
                // is never reached.
                action!!.invoke()
                // hide the toast once its action has run
                ActionableToastUtil.mutableUiState.update { it.copy(false) }
            }
            2 -> action!!.invoke()
            3 -> action!!.invoke()
            // Null-tolerant branch: a missing callback makes the invocation a no-op.
            4 -> action?.invoke()
            5 -> action?.invoke()
            6 -> action?.invoke()
            7 -> action?.invoke()
            8 -> action?.invoke()
            9 -> action!!.invoke()
            10 -> action!!.invoke()
            11 -> action!!.invoke()
            12 -> action!!.invoke()
            13 -> action!!.invoke()
            14 -> action!!.invoke()
            15 -> action!!.invoke()
            16 -> action!!.invoke()
            17 -> action?.invoke()
            18 -> action!!.invoke()
            19 -> action!!.invoke()
            20 -> action!!.invoke()
            21 -> action!!.invoke()
            22 -> action!!.invoke()
            23 -> action!!.invoke()
            24 -> action!!.invoke()
            25 -> action!!.invoke()
            else -> action!!.invoke()
        }
    }
}
