/*
 * Groups one date's summed sales, fee totals and transaction count, all as Long and mostly in
 * cents, with that date's recent sale items.
 */
package com.ralnerel.merchants.network.models.response.report

data class TransactionHistory   (
    val currency: String,
    val date: String,
    val totalCommissionFeesInCents: Long,
    val totalELevyFeesInCents: Long,
    val totalSalesInCents: Long,
    val totalServiceFeesInCents: Long,
    val totalUserFeesInCents: Long,
    val transactionCount: Long,
    val recentSales:List<TransactionsResponseItem>
)
