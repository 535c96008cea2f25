/*
 * Builds the colour sets that the merchant UI's text fields, checkboxes and date pickers pass to
 * Material 3 components. The text-selection colours are a single static object built once from
 * fixed theme constants, so they do not follow the active theme. The other three factories run
 * inside a composition and read `MerchantTheme.instance.getColors(composer, ...)` on each call, so
 * their results follow the current theme. The date-picker factory first assembles a full
 * `TextFieldColors` and nests it in the `DatePickerColors` it returns.
 */
package com.ralnerel.merchants.ui.components.fields;

import androidx.compose.foundation.text.selection.TextSelectionColors;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxDefaults;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import com.ralnerel.merchants.ui.theme.MerchantTheme;

public abstract class ColorsKt {

    /**
     * Built once when the class loads and shared by every caller. Both the handle and the
     * background slot get the same fixed green constant, taken directly rather than through
     * `MerchantTheme`, so this value is identical in every theme.
     */
    public static final TextSelectionColors textSelectionColors = new TextSelectionColors(com.ralnerel.merchants.ui.theme.ColorsKt.getGreen439(), com.ralnerel.merchants.ui.theme.ColorsKt.getGreen439(), null);

    /**
     * Returns the shared static instance rather than a new object, so callers on every call get
     * the same reference.
     */
    public static final TextSelectionColors getCustomTextSelectionColors() {
        return textSelectionColors;
    }

    /**
     * The caller supplies only the unchecked box colour. The checked colour comes from the current
     * theme, and the check mark uses a fixed constant.
     */
    public static final CheckboxColors merchantCheckboxColours_ek8zF_U(long boxColor, Composer composer, int $changed) {
        // Each start must be matched by the end call below before returning. The constant key
        // identifies this call site to the composer across recompositions.
        composer.startReplaceableGroup(-1472624283);
        // The caller's change bits for `boxColor` are shifted three places so they sit in
        // `boxColor`'s own slot as the second argument here. For example, 14 shifted gives 112,
        // masked to 112, then OR 384 gives 496. The final 56 has bits 3, 4 and 5 set, matching the
        // three 0L arguments in positions 3 to 5, so those slots fall back to the library
        // defaults.
        CheckboxColors colors = CheckboxDefaults.INSTANCE.colors_5tl4gsc(MerchantTheme.instance.getColors(composer, 6).getGreen439_0d7_KjU(), boxColor, com.ralnerel.merchants.ui.theme.ColorsKt.getBmWhite(), 0L, 0L, 0L, composer, ($changed << 3) & 112 | 384, 56);
        composer.endReplaceableGroup();
        return colors;
    }

    /**
     * Every colour that is not passed explicitly is left as 0L, so the library default applies for
     * that slot. The colours come from the current theme at each call.
     */
    public static final TextFieldColors merchantTextFieldColors(Composer composer, int $changed) {
        composer.startReplaceableGroup(185096451);
        // Trailing int arguments are the Compose $changed and $default bit masks.
        TextFieldColors textColors = TextFieldDefaults.INSTANCE.colors_0hiis_0(MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), 0L, 0L, MerchantTheme.instance.getColors(composer, 6).getLightFFFdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightFFFdark333_0d7_KjU(), com.ralnerel.merchants.ui.theme.ColorsKt.getLightE0E(), MerchantTheme.instance.getColors(composer, 6).getLightFFFdark333_0d7_KjU(), 0L, 0L, null, Color.Companion.getTransparent_0d7_KjU(), Color.Companion.getTransparent_0d7_KjU(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLight9B9_0d7_KjU(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 1572864, 432, 0, 0, 3072, 2122311436, 4095);

        // Closes the group opened at entry. Without it the composer's group stack is left
        // unbalanced.
        composer.endReplaceableGroup();
        return textColors;
    }

    /**
     * Unlike the other factories, this one fills every slot explicitly through constructors
     * instead of library defaults, so no colour here depends on Material defaults.
     */
    public static final DatePickerColors merchantDatePickerColors(Composer composer, int $changed) {
        composer.startReplaceableGroup(559362601);
        // Most of the arguments repeat the same four-colour pattern (`Dark000lightFFF`,
        // `Dark606lightCCC`, `LightF2Fdark333`, `Red050red900`), one colour per field state for
        // each colour role. A role added here must follow the same ordering. The four transparent
        // slots remove those surfaces entirely.
        TextFieldColors dateTextFieldColors = new TextFieldColors(
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                Color.Companion.getTransparent_0d7_KjU(), Color.Companion.getTransparent_0d7_KjU(), Color.Companion.getTransparent_0d7_KjU(), Color.Companion.getTransparent_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                new TextSelectionColors(MerchantTheme.instance.getColors(composer, 6).getGreen439_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightFFFdark000_0d7_KjU(), null),
                MerchantTheme.instance.getColors(composer, 6).getGreen439_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getRed050red900_0d7_KjU(),
                null);
        // The leading colour is the picker's own background, followed by the colours for its
        // header, weekday and navigation text. The two green-with-transparent pairs give the
        // selected and unselected fills for the year and day items. `dateTextFieldColors` is
        // passed last, so the picker's date input uses the fully explicit set built above.
        DatePickerColors colors = new DatePickerColors(
                MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark000_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightFFFdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getGreen439_0d7_KjU(), Color.Companion.getTransparent_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getLightFFFdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getDark606lightCCC_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getGreen439_0d7_KjU(), Color.Companion.getTransparent_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getDark000lightFFF_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getGreen439_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getLightF2Fdark333_0d7_KjU(), MerchantTheme.instance.getColors(composer, 6).getGreen55B_0d7_KjU(),
                MerchantTheme.instance.getColors(composer, 6).getLightFFFdark333_0d7_KjU(),
                dateTextFieldColors, null);

        // Must follow both constructions so that every theme lookup above happens inside this
        // call's group.
        composer.endReplaceableGroup();
        return colors;
    }
}
