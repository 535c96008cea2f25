/*
 * Completion callback that sets the auth store to logged in and navigates to the home screen. The
 * constructor used picks the variant: (viewModel, navigateTo) selects branch 0, which clears
 * loading before the store update, while (navigateTo, viewModel) selects branch 1. Branch 1 resets
 * the registration step to MOBILE_NUMBER and clears loading after navigating. The Throwable
 * argument is never read.
 */
package app.register

import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegistrationProgress

/**
 * The primary constructor is private, so branch can only be set through the two public
 * constructors, which differ solely in argument order.
 */
class RegisterNavHandler private constructor(
    private val branch: Int,
    private val viewModel: RegisterViewModel,
    private val navigateTo: (screen: NavItem) -> Unit
) : Function1<Throwable?, Unit> {
    constructor(viewModel: RegisterViewModel, navigateTo: (screen: NavItem) -> Unit) : this(
        0,
        viewModel,
        navigateTo
    )

    constructor(navigateTo: (screen: NavItem) -> Unit, viewModel: RegisterViewModel) : this(
        1,
        viewModel,
        navigateTo
    )

    override fun invoke(it: Throwable?) {
        when (branch) {
            0 -> with(viewModel) {
                this.isLoading.value = false
                IData.authStore.setLoggedInState(LoggedInState.LOGGED_IN)
                navigateTo(NavItem.Home)
            }

            else -> with(viewModel) {
                IData.authStore.setLoggedInState(LoggedInState.LOGGED_IN)
                navigateTo(NavItem.Home)
                this.currentStep.value = RegistrationProgress.MOBILE_NUMBER
                this.isLoading.value = false
            }
        }
    }
}
