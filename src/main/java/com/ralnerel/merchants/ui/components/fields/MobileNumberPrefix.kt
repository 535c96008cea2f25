/*
 * Shows the Ghana flag image followed by the fixed "+233" text in one row. It takes no parameters,
 * so the flag and the code never change.
 */
package com.ralnerel.merchants.ui.components.fields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.R
import com.ralnerel.merchants.ui.components.MerchantImage
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8

@Composable
fun MobileNumberPrefix() {

	Row(
		modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
	) {
		// Only the flag has start padding, which sets the row's left inset; the row itself has no
		// padding.
		MerchantImage(modifier = Modifier.padding(start = padding16), resId = R.drawable.bm_ghana_flag)
		// Takes its colour and style from MerchantTheme, so the text follows the active theme.
		MerchantText(
			modifier = Modifier.padding(start = padding8, end = padding4), text = "+233",
			color = MerchantTheme.colors.dark000lightFFF,
			style = MerchantTheme.typography.fourteen400
		)
	}

}
