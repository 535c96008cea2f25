/*
 * Maps the current auth state and the wallet flag to one RegistrationProgress stage. The class is
 * a function object, so each invoke() rereads the State value and returns a fresh result.
 */
package com.ralnerel.merchants.ui.views.home.sections

import androidx.compose.runtime.State
import com.ralnerel.merchants.helpers.features.stillHasMissingDocs
import com.ralnerel.merchants.store.slices.AuthUiState

class RegistrationProgressResolver(
    private val walletCreated: Boolean,
    private val authUiState: State<AuthUiState>
) : () -> RegistrationProgress {
    override fun invoke(): RegistrationProgress {

        if (authUiState.value.merchantInfo != null &&
            authUiState.value.merchantInfo?.isNotEmpty() != false
        ) {
            // Checks run in order and the first match wins, so missing documents outrank an
            // incomplete profile and a missing wallet.
            return when {
                stillHasMissingDocs(authUiState) -> RegistrationProgress.DOCUMENTS_NOT_UPLOADED
                authUiState.value.profileIsComplete.not() -> RegistrationProgress.VERIFICATION_IN_PROGRESS
                walletCreated.not() -> RegistrationProgress.WALLET_NOT_CREATED
                else -> RegistrationProgress.DONE
            }
        }
        return RegistrationProgress.FULL_REG_NOT_COMPLETED
    }
}
