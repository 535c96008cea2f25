/*
 * Fills the screen with an empty-wallet placeholder: an illustration, a message and the add-wallet
 * button, stacked and centered horizontally. The onAddWallet callback is only handed on to
 * AddWalletButton, so the caller decides what a tap does. Weights split the height between this
 * content and an empty spacer below it.
 */
package com.ralnerel.merchants.ui.views.zenvomex.wallets.sections

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.R
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding8
import resources.StringResources

@Composable
fun NoWallet(onAddWallet: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With weight 3f here and 1f on the Box below, the column's height is split 3:1. On an
        // 800dp-tall screen this block gets 600dp and centers its content within it, which places
        // the content above the screen's middle.
        Column(
            modifier = Modifier
                .weight(3f)
                .fillMaxWidth()
                .padding(padding8),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.no_wallet),
                contentDescription = View.generateViewId().toString(),
                modifier = Modifier
                    .height(160.dp)
            )
            MerchantText(
                text = StringResources.no_wallet,
                style = MerchantTheme.typography.sixteen700,
                modifier = Modifier.padding(vertical = padding8),
                color = MerchantTheme.colors.dark000lightFFF,
                textAlign = TextAlign.Center
            )
            AddWalletButton(onAddWallet = { onAddWallet() })
        }
        // An empty spacer whose only role is to take the remaining quarter of the height.
        Box(
            modifier = Modifier
                .weight(1f)
        )
    }
}
