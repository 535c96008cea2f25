/*
 * Renders the first registration section, a single mobile-number field. The field is bound to
 * userMobile and userMobileError in the shared RegisterViewModel. The same userMobile value is
 * read again by PartialFields to build its PIN prompt.
 */
package com.ralnerel.merchants.ui.views.auth.register.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralnerel.merchants.ui.components.fields.MerchantMobileNumber
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import resources.StringResources

@Composable
fun PartialOne() {
    // Obtained through the owner-scoped viewModel() lookup, so the number typed here is the same
    // state the later sections read.
    val viewModel: RegisterViewModel = viewModel()
    val modifier = Modifier.padding(horizontal = padding8)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Entry is capped at 9 characters and uses a numeric keyboard with a Next action; the
        // field is disabled while isLoading is true.
        MerchantMobileNumber(
            modifier = Modifier.padding(top = defaultPadding),
            textFieldValue = viewModel.userMobile,
            textLabelResourceId = StringResources.wallet_number,
            hintTextResourceId = StringResources.enter_wallet_number,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            errorValue = viewModel.userMobileError,
            isEnabled = !viewModel.isLoading.value,
            maxLength = 9,
        )
    }
}
