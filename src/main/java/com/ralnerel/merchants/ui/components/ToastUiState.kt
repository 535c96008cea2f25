/*
 * Holds one toast's content and display rules; by default it is a hidden, dismissible success
 * toast with five seconds.
 */
package com.ralnerel.merchants.ui.components

import com.ralnerel.merchants.enums.MessageType

data class ToastUiState(
    val isToastShown: Boolean = false,
    val title: String = "",
    val message: String = "",
    val messageType: MessageType = MessageType.Success,
    val isDismissible: Boolean = true,
    val visibleDurationInMs: Int = 5000,
)
