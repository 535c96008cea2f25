/*
 * Converts between dp and sp using a FontScaling's font scale. When non-linear font scaling is
 * active for that scale and not disabled for Compose, a FontScaleConverter from
 * FontScaleConverterFactory supplies the curve; otherwise the value is divided or multiplied by
 * the scale. Both methods also fall back to the linear rule when the factory has no converter for
 * the scale.
 */
package app.density;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.FontScaling;
import androidx.compose.ui.unit.FontScalingKt;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.TextUnitType;
import androidx.compose.ui.unit.fontscaling.FontScaleConverter;
import androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory;

public abstract class FontScaleConversions {
    /**
     * Linear case example: 12 dp at font scale 1.5 gives 8 sp.
     */
    public static long toSp_impl(FontScaling fontScaling, float f) {
        FontScaleConverterFactory factory = FontScaleConverterFactory.a;
        if (factory.isNonLinearFontScalingActive(fontScaling.getFontScale()) && !FontScalingKt.getDisableNonLinearFontScalingInCompose()) {
            FontScaleConverter forScale = factory.forScale(fontScaling.getFontScale());
            return TextUnitKt.getSp(forScale != null ? forScale.convertDpToSp(f) : f / fontScaling.getFontScale());
        }
        return TextUnitKt.getSp(f / fontScaling.getFontScale());
    }

    public static float spToDp(FontScaling fontScaling, long j) {
        float convertSpToDp;
        // Only sp input is accepted; any other TextUnit type throws IllegalStateException before
        // any scaling happens.
        if (!TextUnitType.equals_impl0(TextUnit.getType_UIouoOA(j), TextUnitType.b.getSp_UIouoOA())) {
            throw new IllegalStateException("Only Sp can convert to Px".toString());
        }
        FontScaleConverterFactory factory = FontScaleConverterFactory.a;
        if (factory.isNonLinearFontScalingActive(fontScaling.getFontScale()) && !FontScalingKt.getDisableNonLinearFontScalingInCompose()) {
            FontScaleConverter forScale = factory.forScale(fontScaling.getFontScale());
            // With no converter for this scale the linear rule applies, so 8 sp at scale 1.5 gives
            // 12 dp.
            if (forScale == null) {
                convertSpToDp = TextUnit.getValue_impl(j) * fontScaling.getFontScale();
            } else {
                convertSpToDp = forScale.convertSpToDp(TextUnit.getValue_impl(j));
            }
            return Dp.constructor_impl(convertSpToDp);
        }
        return Dp.constructor_impl(TextUnit.getValue_impl(j) * fontScaling.getFontScale());
    }
}
