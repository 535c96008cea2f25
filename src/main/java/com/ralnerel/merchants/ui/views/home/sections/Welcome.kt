/*
 * Shows the home header greeting: a person icon in a card beside a welcome line and, when the auth
 * store holds merchant info, the first merchant's trading name. It reads IData.authStore.uiState
 * through collectAsState, so the section recomposes whenever that auth state changes. The caller
 * supplies the modifier for the outer row.
 */
package com.ralnerel.merchants.ui.views.home.sections

import resources.StringResources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.lightFFF

@Composable
fun Welcome(modifier: Modifier) {
    val uiState = IData.authStore.uiState.collectAsState()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // MerchantCard is given only a content lambda here, so every other setting comes from its
        // own defaults.
        MerchantCard(
            content = {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    MerchantVector(imageVector = Icons.Outlined.Person)
                }
            }
        )
        // Weight 1f lets the text column fill the width that the card leaves.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 0.dp, horizontal = defaultPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MerchantText(
                text = StringResources.welcome,
                color = lightFFF,
                style = MerchantTheme.typography.fourteen400
            )
            val merchantInfoList = uiState.value.merchantInfo
            // The trading-name line is drawn only for a non-null, non-empty list. Otherwise only
            // the welcome text shows.
            if (merchantInfoList.isNullOrEmpty().not()) {
                // Only the first entry is used, and a null tradingName on it falls back to
                // Unknown.
                val tradingName =
                    merchantInfoList?.firstOrNull()?.tradingName ?: "Unknown"
                MerchantText(
                    text = tradingName,
                    color = lightFFF,
                    style = MerchantTheme.typography.fourteen700
                )
            }
        }
    }
}
