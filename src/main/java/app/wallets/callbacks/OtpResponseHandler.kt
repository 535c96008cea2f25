/*
 * Handles the result of an OTP request for the wallets screen, with type 0 for sending and any
 * other type for verifying. Both paths write error flags and messages into the shared
 * WalletsViewModel and clear its loading flag. A successful send blocks further resends for thirty
 * seconds. A successful verify reloads the wallets and passes WalletAddActions type 4, whose
 * branch closes the add-wallet step and shows a success toast.
 */
package app.wallets.callbacks

import android.os.Handler
import android.os.Looper
import androidx.core.os.postDelayed
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.network.models.response.GenericSuccess
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel
import com.ralnerel.merchants.utils.mobileNumberWithDialCode

class OtpResponseHandler(private val viewModel: WalletsViewModel, private val type: Int) :
    (GenericSuccess?, ErrorResponse?, Boolean?, Throwable?, Boolean?) -> Unit {

    override fun invoke(response: GenericSuccess?, error: ErrorResponse?, isRedirect: Boolean?, throwable: Throwable?, hasError: Boolean?) {
        when (type) {
            0 -> {
                when {
                    response != null -> {
                        // Resend stays blocked until the delayed post below sets this flag back to
                        // true.
                        viewModel.canRequestOtpResend.value = false
                        // Allow another OTP request after the resend timeout
                        Handler(Looper.getMainLooper()).postDelayed(30e3.toLong()) {
                            // Runs on the main looper 30000 ms (30e3) after the send succeeded.
                            viewModel.canRequestOtpResend.value = true
                        }
                        ToastUtil.show("Success", "OTP sent successful", MessageType.Success)
                    }
                    error != null -> {
                        viewModel.apiError.value = true
                        // Non-blank metadata is shown first. Otherwise the error message is used,
                        // and a fixed fallback when that is null too.
                        viewModel.apiErrorMessage.value =
                            if (error.metadata.isNullOrBlank())
                                error.message ?: "General Error. Please contact support."
                            else error.metadata
                        ToastUtil.show("Error", "Could not send OTP", MessageType.Error)
                    }
                }
                // This is reached after either branch, and also when both response and error are
                // null.
                viewModel.isLoading.value = false
            }
            else -> {
                // Loading is cleared before the outcome is checked, so it also clears when neither
                // argument is set.
                viewModel.isLoading.value = false
                when {
                    response != null -> viewModel.getWallets(WalletAddActions(viewModel, 4))
                    error != null -> {
                        viewModel.apiError.value = true
                        // The failing number is formatted with its dial code from the mobile
                        // number currently held in the view model.
                        viewModel.apiErrorMessage.value =
                            "Could not verify wallet ${mobileNumberWithDialCode(viewModel.userMobile.value)}. Please try again"
                        ToastUtil.show(
                            "Error",
                            "Could not verify wallet ${mobileNumberWithDialCode(viewModel.userMobile.value)}. Please try again",
                            MessageType.Error
                        )
                    }
                }
            }
        }
    }
}
