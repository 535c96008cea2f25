package app.ui.actions

import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem

/**
 * Click action of a transaction in the history list ([selector] 2, TransactionGroupItems): the
 * tapped transaction becomes the selected one and its details are shown.
 */
class MixedActionLambda(
    private val selector: Int,
    private val showTransactionDetails: MutableState<Boolean>,
    private val selectedTransaction: MutableState<TransactionsResponseItem?>,
) : (TransactionsResponseItem?) -> Unit {
    /**
     * A null transaction is stored as it is and the details still open, with no selected item.
     */
    override fun invoke(transaction: TransactionsResponseItem?) {
        // The item is stored first, so the details composable has it when it appears.
        selectedTransaction.value = transaction
        showTransactionDetails.value = true
    }
}
