package app.ui.callbacks2

import com.ralnerel.merchants.enums.TopupState
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUpViewModel

class TopUpResetAction(
    private val param1: TopUpViewModel,
    private val operation: Int
) : () -> Unit {
    override fun invoke() {
        when (operation) {
            0 -> {
                val viewModel = param1
                // states are matched by their position in TopupState
                when (viewModel.topupState.value.ordinal) {
                    // Ordinal 1 only returns to EnterDetails, and ordinal 2 also clears entered data
                    // first. Other states are left as they are.
                    1 -> {
                        viewModel.topupState.value = TopupState.EnterDetails
}
                    2 -> {
                        viewModel.resetViewData()
                        viewModel.topupState.value = TopupState.EnterDetails
}
else -> {}
}
}
            
            else -> {
                val viewModel = param1
                // Ignored while a request is loading.
                if (!viewModel.isLoading.value) viewModel.topupState.value = TopupState.EnterDetails
            }

        }
    }
}
