/*
 * Renders the form section for a partial registration: password, email and one-time PIN fields
 * plus a resend control. All of them are bound to state held in the shared RegisterViewModel. Each
 * input is disabled while the view model's isLoading flag is true. The resend control follows its
 * own canRequestOtpResend and isResendOtpLoading flags instead. Tapping resend runs RegisterAction
 * with the code 6 against the same view model.
 */
package com.ralnerel.merchants.ui.views.auth.register.sections

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.actions2.RegisterAction
import com.ralnerel.merchants.helpers.features.formatAsCellNumber
import com.ralnerel.merchants.ui.components.OtpResend
import com.ralnerel.merchants.ui.components.fields.GeneralField
import com.ralnerel.merchants.ui.components.fields.MerchantPassword
import com.ralnerel.merchants.ui.components.fields.Otp
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import com.ralnerel.merchants.utils.mobileNumberWithDialCode
import resources.StringResources

@Composable
fun PartialFields() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this section
    // reads and writes the same state as the other register sections under that owner.
    val viewModel: RegisterViewModel = viewModel()
    // Remembered so that the same interaction source survives recomposition and the resend control
    // keeps its press state between frames.
    val optionsInteractionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier.padding(horizontal = padding8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MerchantPassword(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = defaultPadding),
            textState = viewModel.userPassword,
            labelRes = StringResources.password,
            hintRes = StringResources.enter_password,
            errorState = viewModel.userPasswordError,
            enabled = !viewModel.isLoading.value
        )
        GeneralField(
            modifier = Modifier.padding(top = defaultPadding),
            textState = viewModel.userEmail,
            labelRes = StringResources.email,
            hintRes = StringResources.enter_email,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
            errorState = viewModel.userEmailError,
            enabled = !viewModel.isLoading.value,
        )
        // The second placeholder is built from the current userMobile value: the dial code is
        // added, the number is formatted as a cell number and a plus sign goes in front, so the
        // prompt shows the number the user entered.
        Otp(
            value = viewModel.userOtp,
            error = viewModel.userOtpError,
            enabled = !viewModel.isLoading.value,
            placeholders = arrayOf(
                "Enter the four digit verification pin sent to ",
                "+${viewModel.userMobile.value.mobileNumberWithDialCode().formatAsCellNumber()}"
            ),
        )
        // Resend is gated by canRequestOtpResend rather than isLoading, so it can be enabled or
        // disabled independently of the fields above.
        OtpResend(
            enabled = viewModel.canRequestOtpResend.value,
            interactionSource = optionsInteractionSource,
            loading = viewModel.isResendOtpLoading.value,
            onResendOtp = RegisterAction(viewModel, 6)
        )
    }
}
