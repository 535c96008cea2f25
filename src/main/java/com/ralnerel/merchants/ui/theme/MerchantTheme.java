/*
 * Exposes the current theme colors and typography to composable code by reading composition locals
 * held in ThemeKt, with each read wrapped in its own replaceable group.
 */
package com.ralnerel.merchants.ui.theme;

import androidx.compose.runtime.Composer;

public final class MerchantTheme {
    /**
     * One shared instance; the accessors keep no state of their own and return whatever the
     * composition currently provides.
     */
    public static final MerchantTheme INSTANCE = new MerchantTheme();

    public final MerchantColors getColors(Composer $composer, int $changed) {
        // The start and end calls must stay paired around the read, and the fixed key identifies
        // this group across recompositions; getTypography follows the same pattern with its own
        // key.
        $composer.startReplaceableGroup(-1968645802);
        MerchantColors currentColors = $composer.consume(ThemeKt.getLocalMerchantColors());
        $composer.endReplaceableGroup();
        return currentColors;
    }

    public final MerchantTypography getTypography(Composer $composer, int $changed) {
        $composer.startReplaceableGroup(-467949643);
        MerchantTypography currentTypography = $composer.consume(ThemeKt.getLocalReplacementTypography());
        $composer.endReplaceableGroup();
        return currentTypography;
    }
}
