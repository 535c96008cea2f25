/*
 * Builds the top-up input form: a wallet picker filled from the wallet store, an account number
 * field and an amount field marked with a fixed GHS label. The fields keep no values of their own.
 * Each one reads and writes state on the TopUpViewModel that viewModel() returns for the current
 * ViewModelStoreOwner, so composables under the same owner, such as TopupSuccess, see what the
 * user entered here.
 */
package com.ralnerel.merchants.ui.views.zenvomex.topup.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import app.viewmodel.callbacks.ViewModelCallback
import com.ralnerel.merchants.R
import com.ralnerel.merchants.enums.AppEnv
import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.network.models.request.dropdown.DropDown
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.fields.GeneralField
import com.ralnerel.merchants.ui.components.fields.MerchantDropDown
import com.ralnerel.merchants.ui.components.fields.MerchantMobileNumber
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUpViewModel

@Composable
internal fun TopupFields() {
    // Returns the existing model for this owner rather than a new one, so state set here persists
    // across recompositions and is shared with sibling sections.
    val model: TopUpViewModel = viewModel()
    val wallets = IData.walletStore.wallets
    // remember keeps the same DropDown across recompositions, so the guard below sees the list it
    // already filled instead of starting empty each time.
    val walletCurrencyList: MutableState<DropDown> = remember { mutableStateOf(DropDown()) }

    // Fills the options only while they are empty, so recomposition does not add duplicates. For
    // example, one store entry holding two wallets gives two options on the first pass and still
    // two afterwards. An empty store leaves the list empty, and the loops then run again, adding
    // nothing, on each recomposition.
    if (walletCurrencyList.value.options.isEmpty()) {
        for (wallet in wallets) {
            // Each wallet's value is a collection, and every element in it becomes one picker
            // option.
            for (values in wallet.value) {
                // The option shows the msisdn as its title and carries mobileWalletOperator as its
                // apiValue.
                walletCurrencyList.value.options.add(
                    DropDownItem(title = values.msisdn, apiValue = values.mobileWalletOperator),
                )
            }
        }
    }

    Column(modifier = Modifier, verticalArrangement = Arrangement.Top) {
        // The hint reflects the currently chosen source wallet, and the picker is disabled while
        // the model reports loading. Selection is handed to the model through ViewModelCallback
        // with the index 0.
        MerchantDropDown(
            label = "Select Wallet",
            hint = model.mobileWalletSource.value,
            options = walletCurrencyList.value.options,
            expanded = model.mobileWalletSourceError,
            enabled = !model.isLoading.value,
            onItemSelected = ViewModelCallback(model, 0),
        )
        // The numeric keyboard and maxLength cap the account number at 9 characters. The dial code
        // is shown in every environment except DEV.
        MerchantMobileNumber(
            modifier = Modifier.padding(top = defaultPadding),
            textFieldValue = model.walletDestinationAccount,
            textLabelResourceId = R.string.ralnerel_account_number,
            hintTextResourceId = R.string.enter_ralnerel_account_number,
            keyboardOptions =
                KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
            errorValue = model.walletDestinationAccountError,
            showDialCode = AppConfig.ENV != AppEnv.DEV,
            maxLength = 9,
        )
        // Writes the amount into model.topUpAmount. It shows topUpAmountError as its error and
        // passes model.apiError as the leading state, and it is disabled while loading, like the
        // picker.
        GeneralField(
            modifier = Modifier.padding(top = defaultPadding),
            textState = model.topUpAmount,
            labelRes = R.string.topup_amount,
            hintRes = R.string.enter_topup_amount,
            keyboardOptions =
                KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
            errorState = model.topUpAmountError,
            leadingState = model.apiError,
            enabled = !model.isLoading.value,
            leadingContent = {
                MerchantText(
                    modifier = Modifier.padding(start = padding16, end = padding4),
                    text = "GHS",
                    color = MerchantTheme.colors.dark606lightCCC,
                    style = MerchantTheme.typography.fourteen700,
                )
            },
        )
    }
}
