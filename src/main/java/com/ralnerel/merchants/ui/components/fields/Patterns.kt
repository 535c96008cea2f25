package com.ralnerel.merchants.ui.components.fields

/**
 * Input patterns the field components check typed text against.
 */
object Patterns {
    /**
     * Digits only, from start to end: "1234" matches, "12a4" and "" do not.
     */
    val onlyNumbers = Regex("^[0-9]+$")
}
