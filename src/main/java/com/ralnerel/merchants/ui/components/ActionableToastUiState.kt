/*
 * Snapshot of toast visibility and content; by default the toast is hidden and its action does
 * nothing.
 */
package com.ralnerel.merchants.ui.components

import androidx.annotation.StringRes

data class ActionableToastUiState(
    val isToastShown: Boolean = false,
    val title: String = "",
    val message: String = "",
    val onAction: () -> Unit = {},
    @StringRes val actionText: Int = 0,
)
