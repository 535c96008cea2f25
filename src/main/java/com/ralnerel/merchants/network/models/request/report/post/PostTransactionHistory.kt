/*
 * Holds optional filter fields as an ApiRoute data value; every field is nullable and defaults to
 * null except currency.
 */
package com.ralnerel.merchants.network.models.request.report.post

import com.ralnerel.merchants.network.client.ApiRoute

data class PostTransactionHistory(
    val currency: String? = "GHS",
    val dateFrom: String? = null,
    val dateTo: String? = null,
    val isSuccess: Boolean? = null,
    val isAllTransactions: Boolean? = null,
    val minAmount: Long? = null,
    val maxAmount: Long? = null,
    val transactionType: String? = null
) : ApiRoute()
