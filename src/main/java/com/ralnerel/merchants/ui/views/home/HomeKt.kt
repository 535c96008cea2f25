package com.ralnerel.merchants.ui.views.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.R
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantPainter
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding16

// Shared composable content used by the home screen.
internal object HomeLambdas {
  // "Services" shortcut: icon above its label.
  public val lambda1: @Composable () -> Unit = {
    Column(
      modifier = Modifier,
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The tint is a fixed light colour rather than a theme pair, so this shortcut is meant to
      // sit on a dark background in both themes.
      MerchantPainter(
        drawable = R.drawable.services,
        tint = lightFFF,
      )
      MerchantText(
        text = "Services",
        color = lightFFF,
        style = MerchantTheme.typography.eleven400,
      )
    }
  }

  // Sticky header of the transaction list.
  public val lambda2: @Composable LazyItemScope.() -> Unit = {
    Row(
      modifier = Modifier
          .background(MerchantTheme.colors.lightFFFdark000)
          .padding(padding16),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Weight 1 makes the title take all the width left over, which pushes the filter icon to the
      // far end of the row.
      MerchantText(
        modifier = Modifier.weight(1.0f),
        text = "Recent Transactions",
        color = MerchantTheme.colors.dark000lightFFF,
        style = MerchantTheme.typography.twenty700,
      )
      // The colour pair used here matches the title's, so the icon and the text switch together
      // between light and dark themes.
      MerchantVector(
        imageVector = Icons.Outlined.FilterList,
        tint = MerchantTheme.colors.dark000lightFFF,
        onClick = {},
      )
    }
    MerchantHorizontalDivider()
  }
}
