/*
 * Keeps the one shared toast state that ToastUi observes. show replaces all of its content. hide
 * clears only the shown flag, so the last text stays in place while the exit animation plays.
 */
package com.ralnerel.merchants.ui.components

import com.ralnerel.merchants.enums.MessageType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object ToastUtil {
    /**
     * Only this object writes the flow; everyone else reads through the read-only uiState.
     */
    private val mutableUiState = MutableStateFlow(ToastUiState())
    val uiState: StateFlow<ToastUiState> = mutableUiState.asStateFlow()



    /**
     * DISMISSIBLE and TIMED_DISMISSIBLE give a close button. Both timed types get 5000 ms, and any
     * other type gets -1, which means no timer in Toast.
     */
    fun show(title: String, message: String, messageType: MessageType = MessageType.Success, dismissType: ToastDismissType = ToastDismissType.TIMED_DISMISSIBLE) {
        mutableUiState.update {
            it.copy(
                isToastShown = true,
                title = title,
                message = message,
                messageType = messageType,
                isDismissible = dismissType == ToastDismissType.DISMISSIBLE || dismissType == ToastDismissType.TIMED_DISMISSIBLE,
                // -1 means the toast stays until it is hidden explicitly
                visibleDurationInMs = when(dismissType) {
                    ToastDismissType.TIMED_DISMISSIBLE -> 5000
                    ToastDismissType.TIMED_NON_DISMISSIBLE -> 5000
                    else -> -1
                })
        }
    }

    fun hide() {
        mutableUiState.update {
            it.copy(
                isToastShown = false
            )
        }
    }
}
