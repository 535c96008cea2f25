package com.ralnerel.merchants.enums

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.ui.graphics.vector.ImageVector

/** Transaction status filter of the history screen; [icon] is drawn on its button. */
enum class FilterStatus(val icon: ImageVector) {
    /**
     * values() follows declaration order, so reordering changes any list built from it.
     */
    Success(Icons.Outlined.CheckCircle),
    Failed(Icons.Outlined.Cancel)
}
