/*
 * Handles clicks for several screens through one callable object whose four untyped slots are cast
 * back according to kind. For drop-down items it toggles the menu, reports the chosen item and
 * clears the field's error. For the change-password and registration flows it hides the keyboard,
 * validates the view model's current step, and then either vibrates on any error or calls the view
 * model's next action with the callback. Each kind uses its own slot order, so the constructor
 * call and the casts in invoke must agree.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.ralnerel.merchants.helpers.features.vibrate
import com.ralnerel.merchants.helpers.regex.checkMatchingPassword
import com.ralnerel.merchants.helpers.regex.checkMobile
import com.ralnerel.merchants.helpers.regex.checkNotBlank
import com.ralnerel.merchants.helpers.regex.checkPassword
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.store.slices.AuthUiState
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePasswordViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import com.ralnerel.merchants.ui.views.auth.register.validateFields

// kind 0: drop-down item click, 1: change-password submit, otherwise: registration submit
class ClickAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val callback: ((Any?) -> Unit)?,
    val kind: Int,
) : () -> Unit {
    /**
     * Builds the drop-down variant with the slots holding item, visible state, error state and
     * expanded state; the typed callback is cast to the untyped form so invoke can hand the item
     * back.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        callback: ((DropDownItem) -> Unit)?,
        option: DropDownItem,
        visible: MutableState<Boolean>,
        error: MutableState<Pair<Boolean, String>>,
        expanded: MutableState<Boolean>,
    ) : this(
        kind = 0,
        first = option,
        second = visible,
        third = error,
        fourth = expanded,
        callback = callback as ((Any?) -> Unit)?,
    )

    /**
     * Each branch casts the slots in the layout its kind expects; a caller that fills them in
     * another order gets a ClassCastException at click time.
     */
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                val option = first as DropDownItem
                val expanded = fourth as MutableState<Boolean>
                val visible = second as MutableState<Boolean>
                val error = third as MutableState<Pair<Boolean, String>>
                // The open state is flipped rather than set, and the callback runs before the
                // visible and error states are cleared.
                expanded.value = expanded.value.not()
                callback?.invoke(option)
                visible.value = false
                error.value = (false to "")
            }
            1 -> {
                // For kind 1 the nullable keyboard controller is in first, the view model in
                // second, the context in third and the auth state in fourth; registration swaps
                // the context and state slots and puts the view model first.
                val viewModel = second as ChangePasswordViewModel
                val context = third as Context
                val uiState = fourth as State<AuthUiState>
                (first as SoftwareKeyboardController?)?.hide()
                // currentStep is converted to Int: step 0 checks only the mobile number, step 1
                // checks the whole password form, and any other step only hides the keyboard.
                when (viewModel.currentStep.value.toInt()) {
                    0 -> {
                        viewModel.userMobileError.value = checkMobile(viewModel.userMobile.value)
                        // Error states are pairs whose first element is true when the field
                        // failed; a failure vibrates instead of advancing, otherwise the view
                        // model is reset.
                        if (viewModel.userMobileError.value.first) {
                            context.vibrate()
                        } else {
                            (first as SoftwareKeyboardController?)?.hide()
                            viewModel.reset()
                        }
                    }
                    1 -> {
                        // The mobile number is validated only when there is no access token; with
                        // a token, whatever userMobileError already holds still counts in the
                        // combined check below.
                        if (uiState.value.accessToken.isEmpty()) {
                            viewModel.userMobileError.value = checkMobile(viewModel.userMobile.value)
                        }
                        // All checks run before the combined test, so every field's error is
                        // refreshed at once instead of stopping at the first failure.
                        viewModel.userOldPasswordError.value =
                            checkNotBlank("Temporary password", viewModel.userOldPassword.value)
                        viewModel.userNewPasswordError.value =
                            checkPassword(viewModel.userNewPassword.value)
                        viewModel.userNewPasswordConfirmError.value =
                            checkMatchingPassword(
                                viewModel.userNewPassword.value,
                                viewModel.userNewPasswordConfirm.value,
                            )
                        if (
                            viewModel.userMobileError.value.first ||
                            viewModel.userOldPasswordError.value.first ||
                            viewModel.userNewPasswordError.value.first ||
                            viewModel.userNewPasswordConfirmError.value.first
                        ) {
                            context.vibrate()
                        } else {
                            (first as SoftwareKeyboardController?)?.hide()
                            // callback must be non-null on this path; the !! throws otherwise.
                            viewModel.changePasswordWithTemp(callback!!)
                        }
                    }
                }
            }
            else -> {
                val viewModel = first as RegisterViewModel
                val uiState = third as State<AuthUiState>
                val context = fourth as Context
                // A click while a request is loading is ignored completely, before the keyboard is
                // hidden or any field is validated.
                if (viewModel.isLoading.value) {
                    return
                }
                (second as SoftwareKeyboardController?)?.hide()
                // validateFields fills the view model's error states using the full-registration
                // flag from the auth state; the step checks below only read those results.
                validateFields(viewModel, uiState.value.isForFullRegistration)
                // Steps are enum values matched by ordinal: 0 requests the OTP, 1 does the partial
                // registration and 2 the full one, so reordering the enum changes which branch
                // runs.
                when (viewModel.currentStep.value.ordinal) {
                    0 -> {
                        if (!viewModel.userMobileError.value.first) {
                            viewModel.otp()
                        } else {
                            context.vibrate()
                        }
                    }
                    1 -> {
                        // Step 1 advances only when mobile, password, email and OTP all passed;
                        // callback is then required as the navigation target.
                        if (
                            !viewModel.userMobileError.value.first &&
                            !viewModel.userPasswordError.value.first &&
                            !viewModel.userEmailError.value.first &&
                            !viewModel.userOtpError.value.first
                        ) {
                            viewModel.partialRegister(context = context, navigateTo = callback!!)
                        } else {
                            context.vibrate()
                        }
                    }
                    2 -> {
                        if (
                            !viewModel.userFirstNameError.value.first &&
                            !viewModel.userLastNameError.value.first &&
                            !viewModel.userTradingNameError.value.first &&
                            !viewModel.userTaxNumberError.value.first &&
                            !viewModel.userCompanyRegistrationNumberError.value.first &&
                            (if (viewModel.addressInputTypeManual.value.not()) {
                                !viewModel.userAddressError.value.first
                            } else {
                                !viewModel.manualAddressLine1Error.value.first &&
                                    !viewModel.manualPostalCodeError.value.first &&
                                    !viewModel.manualCityError.value.first
                            }) &&
                            !viewModel.userAddressError.value.first
                        ) {
                            viewModel.fullRegister(context = context, navigateTo = callback!!)
                        } else {
                            context.vibrate()
                        }
                    }
                }
            }
        }
    }
}
