/*
 * Acts as a no-argument action for two jobs, picked by the constructor used: resetting transaction
 * filters or deleting one wallet.
 */
package app.zenvomex.callbacks

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel

class WalletActions : () -> Unit {

    /**
     * The filter constructor leaves this at 0 and the delete constructor sets it to 1. It picks
     * the branch in invoke.
     */
    private var type: Int = 0
    /**
     * Only the fields set by the chosen constructor are non-null. The !! calls in invoke rely on
     * type matching them.
     */
    private var filterValues: MutableState<FilterValues>? = null
    private var filterCount: MutableIntState? = null
    private var onChange: ((Boolean) -> Unit)? = null
    private var viewModel: WalletsViewModel? = null
    private var isDeleting: MutableState<Boolean>? = null
    private var wallet: GetWalletResponseItem? = null

    constructor(
        filterValues: MutableState<FilterValues>,
        filterCount: MutableIntState,
        onChange: (Boolean) -> Unit,
    ) {
        this.filterValues = filterValues
        this.filterCount = filterCount
        this.onChange = onChange
    }

    constructor(viewModel: WalletsViewModel, wallet: GetWalletResponseItem, isDeleting: MutableState<Boolean>) {
        this.viewModel = viewModel
        this.wallet = wallet
        this.isDeleting = isDeleting
        this.type = 1
    }


    override fun invoke() {
        when (type) {
            0 -> {
                val filters = filterValues!!.value
                // Only status and type are cleared, and the date range states stay as they are.
                // The count is then set to zero and onChange receives false.
                filters.status.value = null
                filters.type.value = null
                filterCount!!.intValue = 0
                onChange!!(false)
            }
            else -> viewModel!!.deleteWallet(wallet!!.reference, isDeleting!!)
        }
    }
}
