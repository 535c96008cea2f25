/*
 * Renders one transaction row with a type icon, the name and status on the left, the coloured
 * amount and completion date on the right, and an optional overflow button. Every field of the
 * nullable TransactionsResponseItem falls back to a placeholder, so the row can be drawn with no
 * item at all. A click on the overflow button hands the item back to the caller through
 * onVertClickAction.
 */
package com.ralnerel.merchants.ui.views.home.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeviceUnknown
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.enums.WalletIcons
import com.ralnerel.merchants.helpers.features.boldAndAccentString
import com.ralnerel.merchants.helpers.features.formatAsCurrency
import com.ralnerel.merchants.helpers.features.formatDate
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultIconMinSize
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.red500

@Composable
fun TransactionItem(
    transactionsResponseItem: TransactionsResponseItem? = null,
    hideAction: Boolean = false,
    onVertClickAction: (TransactionsResponseItem) -> Unit = {}
) {
    // The icon is chosen by matching transactionIconType against the WalletIcons entry names,
    // ignoring case. With no match or a null item it falls back to DeviceUnknown.
    val transactionIconRes = WalletIcons.entries
        .find { it.name.equals(transactionsResponseItem?.transactionIconType, ignoreCase = true) }
        ?.icon ?: Icons.Outlined.DeviceUnknown
    val title = transactionsResponseItem?.name ?: "Unknown"
    val subtitle = transactionsResponseItem?.status ?: "Unknown"
    val date = transactionsResponseItem?.transactionCompletedDate ?: ""
    val currencyIso3Digit = transactionsResponseItem?.currency ?: ""
    // amountInCents is divided by 100.0 before formatting, so 12345 becomes 123.45. A null item or
    // a null amount formats as 0.0.
    val amount =
        formatAsCurrency((transactionsResponseItem?.amountInCents ?: 0) / 100.0)
    // Only a status equal to Success, in any case, gives green. Every other status, including a
    // null one, gives red500.
    val amountColor =
        if (transactionsResponseItem?.status.equals("Success", ignoreCase = true)) MerchantTheme.colors.green439 else red500
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MerchantVector(
            modifier = Modifier
                .size(defaultIconMinSize),
            imageVector = transactionIconRes,
            tint = MerchantTheme.colors.dark000lightFFF,
            onClick = {}
        )
        // Both text columns take weight 1f, so they split equally the width left over after the
        // fixed-size icons.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 0.dp, horizontal = padding8),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MerchantText(
                text = title,
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.fourteen700
            )
            MerchantText(
                text = subtitle,
                color = MerchantTheme.colors.dark606lightCCC,
                style = MerchantTheme.typography.twelve400
            )
        }
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.weight(1f)
        ) {
            // The currency code is passed to boldAndAccentString both inside fullText and as
            // accentText, together with amountColor. With no currency, fullText starts with a
            // space.
            MerchantText(
                modifier = Modifier.fillMaxWidth(),
                text = boldAndAccentString(
                    fullText = "$currencyIso3Digit $amount",
                    accentText = currencyIso3Digit,
                    color = amountColor
                ),
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.fourteen400,
                textAlign = TextAlign.End
            )
            MerchantText(
                modifier = Modifier.fillMaxWidth(),
                text = formatDate(date),
                color = MerchantTheme.colors.dark606lightCCC,
                style = MerchantTheme.typography.twelve400,
                textAlign = TextAlign.End
            )
        }
        // When hideAction is true the overflow button is left out entirely, so the row has no
        // trailing icon.
        if (!hideAction) {
            // The click calls onVertClickAction only when an item is present. With a null item the
            // button still shows but does nothing.
            MerchantVector(
                modifier = Modifier
                    .size(defaultIconMinSize)
                    .padding(start = padding8),
                imageVector = Icons.Outlined.MoreVert,
                tint = MerchantTheme.colors.dark000lightFFF,
                onClick = {
                    transactionsResponseItem?.let(onVertClickAction)
                }
            )
        }
    }
}
