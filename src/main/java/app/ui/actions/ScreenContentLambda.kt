/*
 * Three holders that each store the arguments of one composable (AppBarTitle, TransactionDetails
 * or SupportBlock) and pass them on, in the same order, when invoked in composition.
 */
package app.ui.actions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem

/**
 * Holds the arguments of an AppBarTitle call so it can be re-invoked later.
 */
class ScreenContentLambda(private val label: String, private val payload: String, private val callback: () -> Unit, private val changedBits: Int, private val defaultBits: Int): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // label is passed first and payload second, ahead of the callback.
        com.ralnerel.merchants.ui.components.AppBarTitle(label, payload, callback)
    }
}

/**
 * Replays TransactionDetails. Here label is the PaddingValues and payload is the
 * TransactionsResponseItem, passed first and second, with callback last.
 */
class TransactionDetailsLambda(private val label: PaddingValues, private val payload: TransactionsResponseItem, private val callback: () -> Unit, private val changedBits: Int, private val defaultBits: Int): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.sections.TransactionDetails(label, payload, callback)
    }
}

/**
 * Same pattern for SupportBlock; the callback receives the label.
 */
class SupportBlockLambda(private val payload: ImageVector, private val label: String, private val callback: (String) -> Unit, private val changedBits: Int, private val defaultBits: Int): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // payload is the ImageVector and goes first, ahead of the label string and the callback.
        com.ralnerel.merchants.ui.views.services.SupportBlock(payload, label, callback)
    }
}
