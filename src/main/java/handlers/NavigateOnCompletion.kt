package handlers

import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePasswordViewModel

/**
 * Completion handler of the merchant and wallet reload that follows a password change made with a
 * temporary password (PasswordApiCallback, [selector] 1): loading ends and the user is taken Home,
 * logged in with the new session.
 * It runs whether the reload finished, failed or was cancelled, since the password is already
 * changed by then.
 */
class NavigateOnCompletion(
    private val selector: Int,
    private val viewModel: ChangePasswordViewModel,
    private val navigateTo: (NavItem) -> Unit,
) : (Throwable?) -> Unit {
    /**
     * Neither selector nor cause is read, so success, failure and cancellation all end the same
     * way.
     */
    override fun invoke(cause: Throwable?) {
        // Cleared before navigating, so the loading indicator stops even if Home takes over.
        viewModel.isLoading.value = false
        // Set before navigating, so Home is reached already logged in.
        IData.authStore.setLoggedInState(LoggedInState.LOGGED_IN)
        navigateTo(NavItem.Home)
    }
}
