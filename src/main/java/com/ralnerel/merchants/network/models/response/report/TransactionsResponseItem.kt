/*
 * Describes one transaction row, where every field has a default so an instance can be built with
 * no arguments.
 */
package com.ralnerel.merchants.network.models.response.report

data class TransactionsResponseItem(
    val amountInCents: Int = 0,
    val category: String = "",
    val channel: String = "",
    val commissionFee: Int = 0,
    val currency: String = "",
    val elevyFee: Int = 0,
    val isSuccess: Boolean = false,
    val name: String = "",
    val paymentReference: String = "",
    val status: String = "",
    val transactionCompletedDate: String = "",
    val transactionIconType: String = "",
    val userFee: Int = 0
)
