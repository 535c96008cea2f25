/*
 * A no-argument callback fixed by operation: code 0 runs param2 only while the view model is not
 * loading; other codes step the top-up flow by the current state.
 */
package app.ui.callbacks2

import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUpViewModel

class TopUpBackAction(
    private val param1: TopUpViewModel,
    private val param2: () -> Unit,
    private val operation: Int
) : () -> Unit {
    override fun invoke() {
        when (operation) {
            0 -> {
                val viewModel = param1
                if (!viewModel.isLoading.value) {
                    param2()
                }
            }
            
            else -> {
                val viewModel = param1
                // states are matched by their position in TopupState
                when (viewModel.topupState.value.ordinal) {
                    // Ordinal 0 validates, then fetches user details only when no errors remain.
                    0 -> {
                        viewModel.validateFields()
                        if (!viewModel.hasErrors()) viewModel.getUserDetails()
                    }
                    1 -> {
                        viewModel.topup()
                    }
                    else -> {
                        // Any state past ordinal 1 runs param2, then clears the view data.
                        val onBackPressed = param2
                        onBackPressed()
                        viewModel.resetViewData()
}
}
}

        }
    }
}
