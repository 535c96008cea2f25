/*
 * Draws the top-up logo for the welcome section as a composable function object with one shared
 * instance, passing both a regular and an on-dark logo drawable to MerchantPainter.
 */
package com.ralnerel.merchants.ui.views.home.sections;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import com.ralnerel.merchants.R$drawable;
import com.ralnerel.merchants.ui.components.IconKt;
import com.ralnerel.merchants.ui.theme.DefaultSizingKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$WelcomeKt$1 implements Function2<Composer, Integer, Unit> {
    public static final ComposableSingletons$WelcomeKt$1 INSTANCE = new ComposableSingletons$WelcomeKt$1();

    public ComposableSingletons$WelcomeKt$1() {
    }

    /**
     * The boxed overload unwraps the Integer, delegates to the int version, and returns Unit as
     * the function type requires.
     */
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips drawing only when the masked change flags equal 2 and the composer allows
        // skipping. For example, changed 2 gives 2 & 11 = 2 and may skip, while changed 3 gives 3
        // and always draws.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        int logoResId = R$drawable.logo_ralnerel_topup_01;
        // Padding comes before height in the chain, so the 30 dp height applies inside 8 dp
        // padding on every side, making the whole area 46 dp tall.
        IconKt.MerchantPainter_fWhpE4E(SizeKt.height_3ABfNKs(PaddingKt.padding_3ABfNKs(Modifier.Companion, DefaultSizingKt.getPadding8()), Dp.constructor_impl(30)), logoResId, R$drawable.logo_ralnerel_topup_01_ondark, 0L, null, null, composer, 6, 56);
    }
}
