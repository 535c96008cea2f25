/*
 * Lists every transaction of one group in a Column, each under a divider. Each row gets an
 * onVertClickAction built by MixedActionLambda from the shared showTransactionDetails and
 * selectedTransaction states.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import app.ui.actions.MixedActionLambda
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.views.home.sections.TransactionItem

@Suppress("UNCHECKED_CAST")
@Composable
fun AnimatedVisibilityScope.TransactionGroupItems(
    entry: Map.Entry<String, List<TransactionsResponseItem?>>,
    showTransactionDetails: MutableState<Boolean>,
    selectedTransaction: MutableState<TransactionsResponseItem?>,
) {
    Column {
        for (item in entry.value) {
            MerchantHorizontalDivider()
            // This remember is tied to its loop position, so each row keeps the action first built
            // for it even if the passed states later change.
            val onClickedTransaction = remember {
                MixedActionLambda(2, showTransactionDetails, selectedTransaction)
            }
            TransactionItem(
                item,
                onVertClickAction = onClickedTransaction,
            )
        }
    }
}
