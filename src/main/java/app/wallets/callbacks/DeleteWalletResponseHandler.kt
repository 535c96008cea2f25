package app.wallets.callbacks

import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.network.models.response.GenericSuccess
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel

/**
 * Wallet is the list entry to remove (null when it was not listed); reference is only used in
 * messages.
 */
class DeleteWalletResponseHandler(
    private val viewModel: WalletsViewModel,
    private val wallet: GetWalletResponseItem?, private val reference: String,
    private val isDeleting: MutableState<Boolean>
) : (GenericSuccess?, ErrorResponse?, Boolean?, Throwable?, Boolean?) -> Unit {

    override fun invoke(success: GenericSuccess?, response: ErrorResponse?, isRedirect: Boolean?, throwable: Throwable?, hasError: Boolean?) {
        when {
            success != null -> {
                // Removes the same wallet object from the local list, so no reload is needed; a
                // wallet that was not listed leaves the list as it is.
                wallet?.let { viewModel.walletResponse.remove(it) }
                // Server message wins; the reference text is used only when it is null.
                ToastUtil.show("Success", success.message ?: "Successfully deleted wallet with reference: $reference", MessageType.Success)
            }
            // If both success and error are null, nothing is shown, but the deleting flag still
            // resets below.
            response != null -> {
                viewModel.apiError.value = true
                viewModel.apiErrorMessage.value = "Error deleting wallet with reference: $reference. Please try again"
                ToastUtil.show("Error", "Error deleting wallet with reference: $reference. Please try again", MessageType.Error)
            }
        }
        // Always cleared, whatever the outcome, so the delete control is re-enabled.
        isDeleting.value = false
    }
}
