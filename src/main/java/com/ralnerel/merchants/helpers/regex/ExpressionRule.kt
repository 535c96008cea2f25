/*
 * Holds a regex, its failure message and a validity flag that the checks fill in through copy.
 */
package com.ralnerel.merchants.helpers.regex

data class ExpressionRule(
    val regex: Regex,
    val errorMessage: String,
    var isValid: Boolean = false
) {
    companion object
}
