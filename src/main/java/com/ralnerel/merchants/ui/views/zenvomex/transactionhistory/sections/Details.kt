/*
 * Renders a full-screen transaction detail view: a header row with a title and a close icon that
 * calls goBack, then seven label/value rows built by TransactionBlock. The values come from the
 * optional transaction item, except the account number, which comes from the auth store's UI
 * state. Amounts arrive in cents and are divided by 100 before currency formatting.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.helpers.features.formatAsCellNumber
import com.ralnerel.merchants.helpers.features.formatAsCurrency
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding8

@Composable
fun TransactionDetails(
    paddingValues: PaddingValues,
    transactionsResponseItem: TransactionsResponseItem?,
    goBack: () -> Unit = {} 

) {
    // Collecting the store's state as Compose state makes this screen recompose whenever the
    // mobile number changes.
    val uiState by IData.authStore.uiState.collectAsState()

    // Only the top and bottom insets of paddingValues are applied; start and end are not used.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(MerchantTheme.colors.lightFFFdark000)
        .padding(top = paddingValues.calculateTopPadding(), bottom = paddingValues.calculateBottomPadding())
        , verticalArrangement = Arrangement.Top) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(padding8), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top)
        {
            // A weight of 1f lets the title take all remaining width, which pushes the close icon
            // to the end of the row.
            MerchantText(text="Transaction Details", color = MerchantTheme.colors.dark000lightFFF, style = MerchantTheme.typography.twenty700,modifier = Modifier.weight(1f))
            MerchantVector(
                modifier = Modifier.padding(start = padding8),
                imageVector = Icons.Outlined.Close,
                tint = MerchantTheme.colors.dark000lightFFF,
                onClick = { goBack.invoke() }
            )
        }

        // toString on a null-safe chain turns a missing item or name into the text "null" rather
        // than failing.
        TransactionBlock(label = "Transaction Type", value = transactionsResponseItem?.name.toString())
        // When mobileNumber is null the formatting call is skipped and the row reads "+null".
        TransactionBlock(label = "Ralnerel account number", value = "+${uiState.mobileNumber?.formatAsCellNumber()}")
        // For example, amountInCents 12345 becomes 123.45 before formatting, and a missing amount
        // falls back to 0, giving 0.0.
        TransactionBlock(label = "Topup amount", value = "${transactionsResponseItem?.currency} ${(transactionsResponseItem?.amountInCents?: 0).div(100.0).formatAsCurrency()}")
        TransactionBlock(label = "Commission on transaction", value = "${transactionsResponseItem?.currency} ${((transactionsResponseItem?.commissionFee ?: 0).div(100.0)).formatAsCurrency()}")
        // Unlike the amount rows, this row shows "Unknown" instead of "null" when there is no
        // currency.
        TransactionBlock(label = "Wallet movement", value = transactionsResponseItem?.currency ?: "Unknown")
        TransactionBlock(label = "Status", value = transactionsResponseItem?.status.toString())
        TransactionBlock(label = "Reference", value = transactionsResponseItem?.paymentReference.toString())


    }
}

/**
 * Each block stacks a small label over a larger value with a divider below. Its bottom padding is
 * zero, so the next block's top padding spaces the rows.
 */
@Composable
fun TransactionBlock(
    label: String,
    value: String
) {
    Column(
        modifier = Modifier
            .padding(start = padding8, top = padding8, end = padding8, bottom = 0.dp),
        verticalArrangement = Arrangement.Top
    ) {
        MerchantText(
            text = label,
            color = MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.twelve400
        )
        MerchantText(
            text = value,
            color = MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.sixteen400
        )
        MerchantHorizontalDivider(
            modifier = Modifier
                .padding(top = padding8)

        )
    }
}
