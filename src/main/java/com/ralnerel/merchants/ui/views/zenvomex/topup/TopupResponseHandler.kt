/*
 * Receives the top-up request's outcome and updates TopUpViewModel. On success it moves the flow
 * to TopupSuccess and refreshes transactions three seconds later. On an API error it shows a
 * toast. Every outcome ends by clearing the approval message and loading flag.
 */
package com.ralnerel.merchants.ui.views.zenvomex.topup

import androidx.lifecycle.viewModelScope
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.enums.TopupState
import com.ralnerel.merchants.network.models.response.GenericSuccess
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.ui.components.ToastUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.ralnerel.merchants.store.IData

class TopupResponseHandler(private val viewModel: TopUpViewModel) : Function5<GenericSuccess?, ErrorResponse?, Boolean, Throwable?, Boolean?, Unit> {
    /**
     * Connection or HTTP failures with no apiError show no toast; they only clear the flags below.
     */
    override fun invoke(response: GenericSuccess?, apiError: ErrorResponse?, executed: Boolean, connectionError: Throwable?, httpError: Boolean?) {
        if (response != null) {
            viewModel.viewModelScope.launch {
                viewModel.topupState.value = TopupState.TopupSuccess
                // The inner launch makes the refresh wait 3000 ms on its own, so the success state
                // is set without waiting.
                launch {
                    delay(3000L)
                    IData.transactionStore.fetchTransactions()
                }
            }
        } else if (apiError != null) {
            // The title is used first, then the message, then a fixed fallback.
            val title = apiError.title ?: (apiError.message ?: "Unexpected error")
            ToastUtil.show("Error", title, MessageType.Error)
        }
        viewModel.showApproveTransactionMessage.value = false
        viewModel.isLoading.value = false
    }
}
