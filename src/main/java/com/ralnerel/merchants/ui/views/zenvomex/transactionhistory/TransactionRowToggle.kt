/*
 * Expands or collapses one transaction group by flipping its flag in the shared list, then
 * animates the arrow icon. It assigns a modified copy, not an in-place change, so the MutableState
 * sees a new value and recomposes.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TransactionRowToggle(
    private val transactionNotCollapsed: MutableState<List<Boolean>>,
    private val scope: CoroutineScope,
    private val index: Int,
    private val transactionDataVisible: MutableFloatState,
    private val transactionIconRotation: Animatable<Float, AnimationVector1D>
) : () -> Unit {
    override fun invoke() {
        transactionNotCollapsed.value = transactionNotCollapsed.value.toMutableList().also {
            // Inside also, the state still holds the old list, so a false flag becomes true. The
            // index must be in range, or this throws.
            it[index] = !transactionNotCollapsed.value[index]
        }
        // The animation runs in a coroutine because rotateArrow suspends until the turn ends.
        scope.launch {
            rotateArrow(transactionDataVisible, transactionIconRotation)
        }
    }
}
