/*
 * Renders the confirmation step of an account top-up from the state held in a TopUpViewModel. A
 * header row offers a back arrow that resets the flow, followed by the amount in the source
 * wallet's currency and label/value lines for the destination account, client name, description
 * and source wallet. Each label/value line is built with boldAndAccentString, so the label is
 * drawn in the muted accent colour and the value in the main text colour. A card asking the user
 * to approve the transaction slides in only while showApproveTransactionMessage is true. The
 * screen only reads view model state; the back arrow's reset is the one action it triggers.
 */
package com.ralnerel.merchants.ui.views.zenvomex.topup.sections

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.outlined.HourglassBottom
import androidx.compose.material.icons.outlined.Money
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.callbacks2.TopUpResetAction

import com.ralnerel.merchants.helpers.features.boldAndAccentString
import com.ralnerel.merchants.helpers.features.formatAsCellNumber
import com.ralnerel.merchants.helpers.features.formatAsCurrency
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultElevation
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUpViewModel
import com.ralnerel.merchants.utils.mobileNumberWithDialCode

/**
 * Opting in to ExperimentalLayoutApi is required because the approval card lays out its sentence
 * with FlowRow.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TopupConfirm() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this screen
    // sees the same TopUpViewModel as any other composable under that owner that asks for it,
    // including the values entered in earlier steps.
    val topUpViewModel: TopUpViewModel = viewModel()
    val merchantTheme = MerchantTheme
    // Everything is stacked from the top: header, amount, divider, detail lines, then the optional
    // approval card.
    Column(verticalArrangement = Arrangement.Top) {
        Row(
            modifier = Modifier
                .padding(defaultPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back arrow returns to the amount entry step via TopUpResetAction 1 instead of popping
            // navigation.
            MerchantVector(
                imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowLeft,
                tint = merchantTheme.colors.dark000lightFFF,
                onClick = {
                    TopUpResetAction(topUpViewModel, 1).invoke()
                },
            )
            // This icon is decorative and has no click handler. Padding is applied before and
            // after the background: the outer padding spaces the icon from its neighbours, and the
            // inner padding4 insets the glyph inside the green rounded backdrop.
            MerchantVector(
                modifier = Modifier
                    .padding(horizontal = defaultPadding)
                    .background(merchantTheme.colors.green439, shapes.extraLarge)
                    .padding(padding4),
                imageVector = Icons.Outlined.Money,
                tint = lightFFF,
            )
            MerchantText(
                text = "Confirm Account Topup",
                color = merchantTheme.colors.dark000lightFFF,
                style = merchantTheme.typography.sixteen700,
            )
        }
        // The caption is centred across the full width so that it lines up with the centred amount
        // below it.
        MerchantText(
            modifier = Modifier.fillMaxWidth(),
            text = "Topup Amount",
            color = merchantTheme.colors.dark606lightCCC,
            style = merchantTheme.typography.fourteen400,
            textAlign = TextAlign.Center,
        )
        // The currency is looked up from the source wallet number, not the destination, so it
        // changes whenever mobileWalletSource changes and is read again on each recomposition.
        val currency =
            IData.walletStore.getWalletCurrency(topUpViewModel.mobileWalletSource.value)
        // The currency string is passed as accentText, so only that prefix is muted and the
        // formatted amount stays in the main colour. For a currency of "USD" and an amount that
        // formatAsCurrency renders as "25.00", the full text is "USD 25.00".
        MerchantText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = defaultPadding),
            text = boldAndAccentString(
                fullText = "$currency ${topUpViewModel.topUpAmount.value.formatAsCurrency()}",
                accentText = currency,
                color = merchantTheme.colors.dark606lightCCC,
            ),
            color = merchantTheme.colors.dark000lightFFF,
            style = merchantTheme.typography.fourty700,
            textAlign = TextAlign.Center,
        )
        // The divider separates the amount from the detail lines beneath it, with bottom padding
        // only.
        MerchantHorizontalDivider(
            modifier = Modifier
                .padding(bottom = defaultPadding),
        )
        // The destination number first gets its dial code from mobileNumberWithDialCode and is
        // then formatted by formatAsCellNumber. The "+" is added as a literal in front of the
        // formatted result.
        MerchantText(
            modifier = Modifier
                .padding(vertical = defaultPadding),
            text = boldAndAccentString(
                fullText = "Client Wagerline Account: +${formatAsCellNumber(
                    mobileNumberWithDialCode(topUpViewModel.walletDestinationAccount.value),
                )}",
                accentText = "Client Wagerline Account:",
                color = merchantTheme.colors.dark606lightCCC,
            ),
            color = merchantTheme.colors.dark000lightFFF,
            style = merchantTheme.typography.fourteen400,
        )
        // Each part of the name falls back to "-" on its own, whether the details are null or just
        // that field is. With no details at all, the line reads "Client Name: - -".
        MerchantText(
            modifier = Modifier
                .padding(vertical = defaultPadding),
            text = boldAndAccentString(
                fullText = "Client Name: ${
                    topUpViewModel.destinationAccountDetails.value?.firstName ?: "-"
                } ${
                    topUpViewModel.destinationAccountDetails.value?.lastName ?: "-"
                }",
                accentText = "Client Name:",
                color = merchantTheme.colors.dark606lightCCC,
            ),
            color = merchantTheme.colors.dark000lightFFF,
            style = merchantTheme.typography.fourteen400,
        )
        // The description is shown exactly as stored. An empty value leaves only the label
        // followed by a trailing space.
        MerchantText(
            modifier = Modifier
                .padding(vertical = defaultPadding),
            text = boldAndAccentString(
                fullText = "Topup Description: ${topUpViewModel.description.value}",
                accentText = "Topup Description:",
                color = merchantTheme.colors.dark606lightCCC,
            ),
            color = merchantTheme.colors.dark000lightFFF,
            style = merchantTheme.typography.fourteen400,
        )
        // This line is built the same way as the destination line, but from mobileWalletSource. It
        // is the same value that chose the currency above.
        MerchantText(
            modifier = Modifier
                .padding(vertical = defaultPadding),
            text = boldAndAccentString(
                fullText = "Wallet Source: +${formatAsCellNumber(
                    mobileNumberWithDialCode(topUpViewModel.mobileWalletSource.value),
                )}",
                accentText = "Wallet Source:",
                color = merchantTheme.colors.dark606lightCCC,
            ),
            color = merchantTheme.colors.dark000lightFFF,
            style = merchantTheme.typography.fourteen400,
        )
        // When the flag flips, the card animates in or out. While the flag is false, the card's
        // content is not composed.
        AnimatedVisibility(visible = topUpViewModel.showApproveTransactionMessage.value) {
            MerchantCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = padding16, bottom = padding8),
                elevation = defaultElevation * 2,
            ) {
                // The column centres the icon and the heading, and pads the content 16 on every
                // side inside the card.
                Column(
                    modifier = Modifier.padding(horizontal = padding16, vertical = padding16),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.HourglassBottom,
                        contentDescription = "",
                        tint = merchantTheme.colors.green439,
                    )
                    MerchantText(
                        text = "Please approve the transaction to continue",
                        style = merchantTheme.typography.sixteen700,
                        color = merchantTheme.colors.dark000lightFFF,
                        modifier = Modifier.padding(bottom = padding16),
                    )

                    // FlowRow lets the sentence fragments wrap onto extra lines on narrow screens,
                    // with each line kept centred.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // The fragment ends in a space so that it joins the number fragment as one
                        // sentence.
                        MerchantText(
                            text = "A confirmation pop-up will be sent to ",
                            style = merchantTheme.typography.sixteen400,
                            color = merchantTheme.colors.dark000lightFFF,
                        )

                        // This fragment formats mobileWalletSource directly with
                        // formatAsCellNumber. Its trailing space separates the number from the
                        // optional operator text.
                        MerchantText(
                            text = "+${formatAsCellNumber(topUpViewModel.mobileWalletSource.value)} ",
                            style = merchantTheme.typography.sixteen400,
                            color = merchantTheme.colors.dark000lightFFF,
                        )

                        // The "by ..." fragment appears only when getWalletSourceOperator returns
                        // a non-null value. Otherwise the sentence ends after the number.
                        topUpViewModel.getWalletSourceOperator()?.let {
                            MerchantText(
                                text = "by $it",
                                style = merchantTheme.typography.sixteen400,
                                color = merchantTheme.colors.dark000lightFFF,
                            )
                        }
                    }
                }
            }
        }
    }
}
