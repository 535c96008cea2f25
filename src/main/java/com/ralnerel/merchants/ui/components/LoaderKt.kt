/*
 * Shows a full-screen loading view: a progress spinner centred above a label, on a background
 * taken from the theme's light/dark colour pair. The label defaults to the app name string
 * resource when no text id is passed.
 */
package com.ralnerel.merchants.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultPadding
import resources.StringResources

@Composable
fun MerchantLoader(@StringRes text: Int = StringResources.app_name) {
    // fillMaxSize with centred arrangement and alignment puts the spinner and label in the middle
    // of the space the caller gives and covers that space with the background.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(color = MerchantTheme.colors.lightFFFdark000)
    ) {
        MerchantCircularProgress()
        // The label uses the theme's opposite pair to the background, so on either theme it stands
        // out against the backdrop, as the spinner does.
        MerchantText(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = defaultPadding),
            textAlign = TextAlign.Center,
            color = MerchantTheme.colors.dark000lightFFF
        )
    }
}
