package com.ralnerel.merchants.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Process-wide singleton state, so every screen reading it shares one visibility flag.
 */
object CustomToastData {
    val showCustomToast: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Returns the same fixed text on every call.
     */
    fun getMessage(): String = "This is a custom toast message"
}
