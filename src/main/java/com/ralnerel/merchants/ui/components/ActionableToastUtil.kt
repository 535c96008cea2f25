package com.ralnerel.merchants.ui.components

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ui.callbacks.UiActionFunction0

/**
 * Holds the global state of the toast rendered by [ActionableToastUi].
 * */
object ActionableToastUtil {
    internal val mutableUiState = MutableStateFlow(ActionableToastUiState())
    val uiState: StateFlow<ActionableToastUiState> = mutableUiState.asStateFlow()

    /**
     * Each call replaces the title, message, action and action text together and marks the toast
     * shown; running the action hides the toast again.
     */
    fun show(
        title: String,
        message: String,
        actionAsDeferred: () -> Unit,
        @StringRes actionLabel: Int,
    ) {
        // update applies the copy atomically, so two concurrent show calls cannot interleave their
        // fields.
        mutableUiState.update {
            it.copy(
                isToastShown = true,
                title = title,
                message = message,
                onAction = UiActionFunction0(actionAsDeferred, 1),
                actionText = actionLabel,
            )
        }
    }
}
