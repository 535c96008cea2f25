/*
 * Shows a centred empty state for when there are no transactions: an illustration above a bold
 * heading and a line about completing registration. It takes no parameters and reads its strings
 * and styles from StringResources and MerchantTheme.
 */
package com.ralnerel.merchants.ui.views.home.sections

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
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
fun NoTransactions() {
    // fillMaxSize with centred arrangement and alignment puts the three items in the middle of
    // whatever space the parent gives.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .padding(padding8)
    ) {
        // The height is fixed at 160 dp, and the width follows the drawable's aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.bm_no_result),
            contentDescription = View.generateViewId().toString(),
            modifier = Modifier
                .height(height = 160.dp)
        )

        // Both texts use TextAlign.Center, so wrapped lines stay centred and not only the text
        // block.
        MerchantText(
            modifier = Modifier.padding(vertical = padding8),
            text = StringResources.no_transactions,
            style = MerchantTheme.typography.sixteen700,
            color = MerchantTheme.colors.dark000lightFFF,
            textAlign = TextAlign.Center
        )

        MerchantText(
            text = StringResources.complete_registration,
            color = MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.sixteen400,
            textAlign = TextAlign.Center
        )
    }
}
