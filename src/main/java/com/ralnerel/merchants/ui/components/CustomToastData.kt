package com.ralnerel.merchants.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf

/**
 * Process-wide singleton state, so every screen reading it shares one visibility flag.
 */
object CustomToastData {
    val showCustomToast: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The toast that ToastUtil.show last set, read as composition state.
     */
    val toastState: State<ToastUiState>
        @Composable get() = ToastUtil.uiState.collectAsState()

    /**
     * The actionable toast that ActionableToastUtil.show last set, read as composition state.
     */
    val actionableToastState: State<ActionableToastUiState>
        @Composable get() = ActionableToastUtil.uiState.collectAsState()

    /**
     * Returns the same fixed text on every call.
     */
    fun getMessage(): String = "This is a custom toast message"
}
