package app.ui.actions2

import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePasswordViewModel

/**
 * Either re-enables the password resend request or resets the view model when it is not
 * loading, depending on [arity].
 */
public class ResendTimeoutAction(
    private val viewModel: ChangePasswordViewModel,
    private val arity: Int,
) : Function0<Unit> {
  public override fun invoke() {
    when (arity) {
      // Arity 0 ends the timeout: loading stops and resend is allowed again.
      0 -> {
        viewModel.isLoading.value = false
        viewModel.canRequestPasswordResend.value = true
      }
      else -> if (!viewModel.isLoading.value) viewModel.reset(true)
    }
  }
}
