/*
 * Checks that the delete-wallet response handler removes the wallet from the view model's list
 * only on success, and lowers the caller's isDeleting flag on both outcomes. The failure runs
 * first against the same view model, so the success step also proves that a failed attempt left
 * the list intact for a retry.
 */
package app.wallets.callbacks

import androidx.compose.runtime.mutableStateOf
import com.ralnerel.merchants.network.models.response.GenericSuccess
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeleteWalletResponseHandlerTest {

    private val wallet = GetWalletResponseItem("Shop", "GHS", false, true, true, "MTN", "233241234567", "W-1")

    @Test
    fun deletedWalletLeavesTheListAndAFailureKeepsIt() {
        val viewModel = WalletsViewModel()
        viewModel.walletResponse.add(wallet)
        val isDeleting = mutableStateOf(true)

        // The error's own message is not shown. The handler builds its text from the reference
        // argument instead, here W-1.
        DeleteWalletResponseHandler(viewModel, wallet, "W-1", isDeleting)
            .invoke(null, ErrorResponse(message = "busy"), false, null, false)
        assertEquals(listOf(wallet), viewModel.walletResponse.toList())
        assertTrue(viewModel.apiError.value)
        assertEquals("Error deleting wallet with reference: W-1. Please try again", viewModel.apiErrorMessage.value)
        assertFalse(isDeleting.value)

        // The flag is raised again so that the success call's reset of it can be observed.
        isDeleting.value = true
        DeleteWalletResponseHandler(viewModel, wallet, "W-1", isDeleting)
            .invoke(GenericSuccess("Deleted"), null, false, null, false)
        assertTrue(viewModel.walletResponse.isEmpty())
        assertFalse(isDeleting.value)
    }
}
