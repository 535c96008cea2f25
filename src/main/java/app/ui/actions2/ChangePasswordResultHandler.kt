/*
 * Handles a password-request result. A non-null success moves the view model to step 1, and a
 * non-null error sets the API error flag and message. Both loading flags are cleared in every
 * case. When notify is true, a toast reports the outcome, and a success also blocks further resend
 * requests. After any success the resend timeout is started.
 */
package app.ui.actions2

import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.network.models.response.GenericSuccess
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePasswordViewModel

/**
 * Handles the result of a password request: updates the view model state, optionally shows a
 * toast, and starts the resend timeout on success.
 */
public class ChangePasswordResultHandler(
    private val viewModel: ChangePasswordViewModel,
    private val notify: Boolean,
) : Function5<GenericSuccess?, ErrorResponse?, Boolean, Throwable?, Boolean?, Unit> {
  public override operator fun invoke(
    response: GenericSuccess?,
    error: ErrorResponse?,
    headers: Boolean,
    throwable: Throwable?,
    requiresRetry: Boolean?,
  ) {
    if (response != null) {
      viewModel.currentStep.value = 1
    } else if (error != null) {
      viewModel.apiError.value = true
      // An error without a message still gets a fixed support text.
      viewModel.apiErrorMessage.value = error.message ?: "General Error. Please contact support."
    }
    viewModel.isResendingPassword.value = false
    viewModel.isLoading.value = false
    if (notify) {
      if (response != null) {
        viewModel.canRequestPasswordResend.value = false
        ToastUtil.show("Success", "Temporary password has been sent", MessageType.Success)
      } else {
        // This branch runs whenever response is null, even if error is also null, so a call with
        // neither a success nor an error still shows this toast.
        ToastUtil.show("Error", "Could not send temporary password", MessageType.Error)
      }
    }
    if (response != null) {
      viewModel.startPasswordResendTimeout()
    }
  }
}
