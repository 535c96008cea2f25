/*
 * Holds one operator lookup entry, pairing an operator code with its name.
 */
package com.ralnerel.merchants.network.models.response.lookup.operator

data class OperatorResponseItem(
    val operatorCode: String,
    val operatorName: String
)
