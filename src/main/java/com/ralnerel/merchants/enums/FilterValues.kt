/*
 * Holds one filter selection as Compose state, with one observable holder per criterion: status,
 * an untyped type, and start and end bounds for value and date, where null means the criterion is
 * unset.
 */
package com.ralnerel.merchants.enums

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class FilterValues(val status:MutableState<FilterStatus?> = mutableStateOf(null),
                        val type:MutableState<Any?> = mutableStateOf(null),
                        val valueStartRange:MutableState<Long?> = mutableStateOf(null),
                        val valueEndRange:MutableState<Long?> = mutableStateOf(null),
                        val dateStartRange:MutableState<Long?> = mutableStateOf(null),
                        val dateEndRange:MutableState<Long?> = mutableStateOf(null)
) {
    /**
     * Clears the values in place and keeps the same holders, so composables already observing them
     * see the reset.
     */
    fun resetValues() {
        status.value = null
        type.value = null
        valueStartRange.value = null
        valueEndRange.value = null
        dateStartRange.value = null
        dateEndRange.value = null
    }

}
