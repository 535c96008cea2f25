/*
 * Wraps a view model and an integer type as a one-argument callback that writes the response into
 * state on whichever view model class the type selects.
 */
package app.viewmodel.callbacks

import androidx.lifecycle.ViewModel
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUpViewModel
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel

class ViewModelCallback(private val viewModel: ViewModel, private val type: Int) : (Any?) -> Unit {

    override fun invoke(response: Any?) {
        // Type 0 expects a TopUpViewModel and 1 a WalletsViewModel, each with a DropDownItem
        // response. Any other value expects a LoginViewModel and ignores the response.
        when (type) {
            0 -> (viewModel as TopUpViewModel).mobileWalletSource.value = (response as DropDownItem).title
            1 -> (viewModel as WalletsViewModel).userOperator.value = response as DropDownItem
            else -> {
                (viewModel as LoginViewModel).isLoading.value = false
                // Loading is cleared first, then the shared auth store is marked logged in.
                IData.authStore.setLoggedInState(LoggedInState.LOGGED_IN)
            }
        }
    }
}
