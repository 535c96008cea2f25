/*
 * Renders a row with a plus icon inside a rounded card, followed by a label, and forwards taps on
 * the icon to the caller's onAddWallet callback. It holds no state, so the caller decides what
 * adding a wallet does.
 */
package com.ralnerel.merchants.ui.views.zenvomex.wallets.sections

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes

@Composable
fun AddWalletButton(onAddWallet: () -> Unit) {
    // Vertical centering lines the label up with the middle of the card, which holds a 50dp icon.
    Row(verticalAlignment = Alignment.CenterVertically) {
        MerchantCard(
            modifier = Modifier.padding(padding8),
            shape = shapes.extraLarge
        ) {
            // Only the icon gets the click handler; the label is given none here, so tapping the
            // text does not call onAddWallet.
            MerchantVector(
                modifier = Modifier
                    .size(50.dp)
                    .padding(padding8),
                imageVector = Icons.Outlined.Add,
                tint = MerchantTheme.colors.dark000lightFFF,
                onClick = { onAddWallet() }
            )
        }
        MerchantText(
            text = "Add new wallet",
            style = MerchantTheme.typography.sixteen700,
            color = MerchantTheme.colors.dark000lightFFF
        )
    }
}
