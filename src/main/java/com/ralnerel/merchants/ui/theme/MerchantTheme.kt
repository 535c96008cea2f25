/*
 * Gives a single access point to the app's colours and type, read from composition locals.
 */
package com.ralnerel.merchants.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object MerchantTheme {
    val colors: MerchantColors
        /**
         * Returns the nearest provided colours; ReadOnlyComposable lets it be read during
         * composition without adding a group.
         */
        @Composable @ReadOnlyComposable get() = LocalMerchantColors.current

    /**
     * Reads the typography local in the same way.
     */
    val typography: MerchantTypography
        @Composable @ReadOnlyComposable get() = LocalReplacementTypography.current
}
