/*
 * Runs when a session refresh job finishes, whatever its outcome, and branches on the auth store's
 * current logged-in state rather than on the throwable.
 */
package com.ralnerel.merchants.ui.views.auth.login

import androidx.lifecycle.viewModelScope
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import ui.callbacks.UiCallbackFunction1
import kotlinx.coroutines.launch

class SessionRefreshHandler(
    private val viewModel: LoginViewModel,
    private val onComplete: () -> Unit,
    private val navigateTo: (NavItem) -> Unit
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        val loggedInState = IData.authStore.uiState.value.loggedInState

        // When logged in, the merchant and then the wallets are loaded, and UiCallbackFunction1
        // receives the completion cause. In any other state loading stops and onComplete runs at
        // once.
        if (loggedInState == LoggedInState.LOGGED_IN) {
            viewModel.viewModelScope.launch {
                IData.authStore.fetchMerchant()
                IData.walletStore.fetchWallets()
            }.invokeOnCompletion { UiCallbackFunction1(viewModel, navigateTo, 3, onComplete).invoke(it) }
        } else {
            viewModel.isLoading.value = false
            onComplete()
        }
    }
}
