package app.ui.actions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem

/**
 * Holds the arguments of an AppBarTitle call so it can be re-invoked later; the incoming changed
 * value is ignored.
 */
class ScreenContentLambda(private val label: String, private val payload: String, private val callback: () -> Unit, private val changedBits: Int, private val defaultBits: Int): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 1 is forced on the stored changed bits before updateChangedFlags, so each call
        // passes flags built from the captured bits, not the caller's.
        val updateChangedFlags = androidx.compose.runtime.updateChangedFlags(changedBits or 1)
        com.ralnerel.merchants.ui.components.AppBarTitle(label, payload, callback, composer, updateChangedFlags, defaultBits)
    }
}

/**
 * Same pattern as above for TransactionDetails, keeping its padding, item and callback.
 */
class TransactionDetailsLambda(private val label: PaddingValues, private val payload: TransactionsResponseItem, private val callback: () -> Unit, private val changedBits: Int, private val defaultBits: Int): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val updateChangedFlags = androidx.compose.runtime.updateChangedFlags(changedBits or 1)
        com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.sections.TransactionDetails(label, payload, callback, composer, updateChangedFlags, defaultBits)
    }
}

/**
 * Same pattern for SupportBlock; the callback receives an ImageVector.
 */
class SupportBlockLambda(private val payload: ImageVector, private val label: String, private val callback: (ImageVector) -> Unit, private val changedBits: Int, private val defaultBits: Int): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val updateChangedFlags = androidx.compose.runtime.updateChangedFlags(changedBits or 1)
        com.ralnerel.merchants.ui.views.services.SupportBlock(payload, label, callback, composer, updateChangedFlags, defaultBits)
    }
}
