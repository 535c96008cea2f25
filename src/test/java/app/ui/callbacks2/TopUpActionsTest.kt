/*
 * Exercises the top-up back and reset actions directly against a fresh TopUpViewModel, with no
 * network. With 1 as its last argument, the back action validates the details form. With 0, it
 * closes unless a request is loading. Reset with 0 returns the state machine to EnterDetails, and
 * it clears the amount only when coming from a finished top-up.
 */
package app.ui.callbacks2

import com.ralnerel.merchants.enums.TopupState
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUpViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopUpActionsTest {

    @Test
    fun detailsAreValidatedBeforeTheAccountLookup() {
        val viewModel = TopUpViewModel()
        // An empty mobile number, plus the view model's defaults for wallet and amount, makes all
        // three field checks fail.
        viewModel.walletDestinationAccount.value = ""

        TopUpBackAction(viewModel, {}, 1).invoke()

        assertEquals(Pair(true, "Please select a Wallet"), viewModel.mobileWalletSourceError.value)
        assertEquals(Pair(true, "Mobile number cannot be empty"), viewModel.walletDestinationAccountError.value)
        assertTrue(viewModel.topUpAmountError.value.first)
        // The lookup raises isLoading when it starts; with field errors it never does.
        assertFalse(viewModel.isLoading.value)
        // The state stays on EnterDetails because validation stops the action before the lookup.
        assertEquals(TopupState.EnterDetails, viewModel.topupState.value)
    }

    @Test
    fun backReturnsToDetailsAndCloseWaitsForTheRequest() {
        val viewModel = TopUpViewModel()
        viewModel.topUpAmount.value = "50"

        viewModel.topupState.value = TopupState.ConfirmTopup
        // From ConfirmTopup, reset only steps back and keeps the entered amount, so the user can
        // correct details without retyping it.
        TopUpResetAction(viewModel, 0).invoke()
        assertEquals(TopupState.EnterDetails, viewModel.topupState.value)
        assertEquals("50", viewModel.topUpAmount.value)

        viewModel.topupState.value = TopupState.TopupSuccess
        // From TopupSuccess, reset also clears the amount, so the next top-up starts empty.
        TopUpResetAction(viewModel, 0).invoke()
        assertEquals(TopupState.EnterDetails, viewModel.topupState.value)
        assertEquals("", viewModel.topUpAmount.value)

        var closed = 0
        viewModel.isLoading.value = true
        // While a request is loading, the back action ignores the close callback. Once loading is
        // cleared, the same call closes exactly once.
        TopUpBackAction(viewModel, { closed++ }, 0).invoke()
        assertEquals(0, closed)
        viewModel.isLoading.value = false
        TopUpBackAction(viewModel, { closed++ }, 0).invoke()
        assertEquals(1, closed)
    }
}
