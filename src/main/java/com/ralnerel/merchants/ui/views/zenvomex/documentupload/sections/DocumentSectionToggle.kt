package com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections

import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.rotateArrow
import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.rotateArrowNested
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This is a click handler that flips one section's collapsed flag and turns its arrow half a turn
 * from the stored angle. Branch 0 serves the section row and any other value the arrow icon.
 */
class DocumentSectionToggle(
    val uploadCollapsed: MutableState<List<Boolean>>,
    val scope: CoroutineScope,
    val index: Int,
    val uploadDocumentOpen: MutableFloatState,
    val uploadDocumentOpenRotation: Animatable<Float, AnimationVector1D>,
    val branch: Int
) : () -> Unit {
    /**
     * The index must be within uploadCollapsed, or the assignment throws.
     */
    override fun invoke() {
        // Copy the list so the state receives a new value
        val listForUpdate = uploadCollapsed.value.toMutableList()

        // Flip the collapsed flag at this index
        listForUpdate[index] = !uploadCollapsed.value[index]
        // Assigning a new list, rather than mutating in place, is what makes Compose see a changed
        // state.
        uploadCollapsed.value = listForUpdate

        when (this.branch) {
            0 -> scope.launch { rotateArrow(uploadDocumentOpen, uploadDocumentOpenRotation) }
            else -> scope.launch { rotateArrowNested(uploadDocumentOpen, uploadDocumentOpenRotation) }
        }
    }
}
