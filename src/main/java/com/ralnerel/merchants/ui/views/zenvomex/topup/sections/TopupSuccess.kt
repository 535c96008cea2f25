/*
 * Shows the top-up confirmation: a green check icon, a heading, the amount with its wallet
 * currency, and the destination account. It holds no state and takes no input. Every value comes
 * from the TopUpViewModel that viewModel() returns, so it shows whatever source wallet, amount and
 * account the form left in that shared model.
 */
package com.ralnerel.merchants.ui.views.zenvomex.topup.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralnerel.merchants.helpers.features.boldAndAccentString
import com.ralnerel.merchants.helpers.features.formatAsCellNumber
import com.ralnerel.merchants.helpers.features.formatAsCurrency
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultIconMinSize
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUpViewModel
import com.ralnerel.merchants.utils.mobileNumberWithDialCode

@Composable
internal fun TopupSuccess() {
    // Under the same ViewModelStoreOwner as TopupFields, this is the same instance, so it holds
    // the user's entries. Under a different owner it would be a new model holding only its initial
    // values.
    val model: TopUpViewModel = viewModel()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is drawn at twice the default minimum icon size.
        MerchantVector(
            modifier = Modifier.size(defaultIconMinSize * 2),
            imageVector = Icons.Outlined.CheckCircle,
            tint = MerchantTheme.colors.green439,
        )
        MerchantText(
            modifier = Modifier.padding(defaultPadding),
            text = "Topup Successful",
            color = MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.twenty700,
        )
        MerchantText(
            modifier = Modifier.fillMaxWidth(),
            text = "Topup Amount",
            color = MerchantTheme.colors.dark606lightCCC,
            style = MerchantTheme.typography.fourteen400,
            textAlign = TextAlign.Center,
        )
        // The currency is looked up in the wallet store from the selected source wallet and placed
        // before the formatted amount. The same lookup is passed as accentText, so only the
        // currency part takes the muted accent colour. For example, a lookup returning GHS yields
        // "GHS " followed by the formatted amount, with GHS accented.
        MerchantText(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = defaultPadding),
            text =
                boldAndAccentString(
                    fullText = "${IData.walletStore.getWalletCurrency(model.mobileWalletSource.value)} ${model.topUpAmount.value.formatAsCurrency()}",
                    accentText = IData.walletStore.getWalletCurrency(model.mobileWalletSource.value),
                    color = MerchantTheme.colors.dark606lightCCC,
                ),
            color = MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.fourty700,
            textAlign = TextAlign.Center,
        )
        // Separates the amount block from the account line below.
        MerchantHorizontalDivider()
        // The account is first expanded with its dial code and then formatted as a cell number,
        // and a literal plus sign is placed in front. Only the label prefix is accented, so the
        // number keeps the main text colour.
        MerchantText(
            modifier = Modifier.padding(vertical = defaultPadding),
            text =
                boldAndAccentString(
                    fullText = "Client Acme Account: +${model.walletDestinationAccount.value.mobileNumberWithDialCode().formatAsCellNumber()}",
                    accentText = "Client Acme Account:",
                    color = MerchantTheme.colors.dark606lightCCC,
                ),
            color = MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.fourteen400,
        )
    }
}
