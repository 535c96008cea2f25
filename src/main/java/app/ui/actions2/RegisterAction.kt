/*
 * Runs one registration-screen action, chosen by the integer given at construction. The actions
 * are an OTP request, a return to the mobile step, date-picker visibility, a manual-address
 * toggle, an address lookup, or otp(true) for any other value.
 */
package app.ui.actions2

import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegistrationProgress

/**
 * Registration screen action selected by [arity].
 */
public class RegisterAction(
    private val viewModel: RegisterViewModel,
    private val arity: Int,
) : Function0<Unit> {
  public override fun invoke() {
    when (arity) {
      // The request is skipped while loading, so repeated taps send nothing more.
      0 -> if (!viewModel.isLoading.value) viewModel.otp()
      1 -> viewModel.currentStep.value = RegistrationProgress.MOBILE_NUMBER
      2 -> viewModel.datePickerShowing.value = false
      3 -> viewModel.datePickerShowing.value = true
      4 ->
          if (viewModel.addressInputTypeManual.value) {
            viewModel.addressInputTypeManual.value = false
          } else {
            // Entering manual mode clears the address, its error and the lookup response. Leaving
            // it clears nothing.
            viewModel.addressInputTypeManual.value = true
            viewModel.userAddress.value = ""
            viewModel.userAddressError.value = Pair(false, "")
            viewModel.addressResponse.value = null
          }
      5 -> viewModel.address(viewModel.userAddress.value)
      else -> viewModel.otp(true)
    }
  }
}
