package com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This is a click handler that flips one section's collapsed flag and runs the matching icon
 * rotation. A branch of 0 rotates open, and any other value rotates closed.
 */
class DocumentSectionToggle(
    val uploadCollapsed: MutableState<MutableList<Boolean>>,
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
            0 -> scope.launch { rotateUploadOpen(uploadDocumentOpen, uploadDocumentOpenRotation) }
            else -> scope.launch { rotateUploadClosed(uploadDocumentOpen, uploadDocumentOpenRotation) }
        }
    }
}
