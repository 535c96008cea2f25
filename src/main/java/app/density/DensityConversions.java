/*
 * Converts between pixels, dp and sp through a Compose Density, mostly by calling the Density's
 * own toPx and toDp methods. The packed Size and DpSize values keep their Unspecified sentinel
 * instead of being scaled. Every method is static and stateless, so a result depends only on the
 * Density and value passed in.
 */
package app.density;

import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.DpSize;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitType;

import kotlin.math.MathKt;

public abstract class DensityConversions {
    /**
     * An infinite pixel value returns Integer.MAX_VALUE instead of being rounded; a finite one
     * rounds to the nearest int, so 2.4 px gives 2.
     */
    public static int toPixelInt (Density density, float f) {
        float px = density.toPx_0680j_4(f);
        return Float.isInfinite(px) ? Integer.MAX_VALUE : MathKt.roundToInt(px);
    }
    
    public static float floatToDp (Density density, float f) {
        return Dp.constructor_impl(f / density.getDensity());
    }

    /**
     * An int divided by a float is float division, so 3 px at density 2 gives 1.5 dp, not 1.
     */
    public static float intToDp (Density density, int i) {
        return Dp.constructor_impl(i / density.getDensity());
    }

    /**
     * Takes a pixel Size and returns a DpSize, converting width and height separately; the
     * Unspecified Size maps straight to the Unspecified DpSize.
     */
    public static long dpSizeToSize (Density density, long j) {
        if (j == Size.b.getUnspecified_NH_jbRc()) {
            return DpSize.b.getUnspecified_MYxV2XQ();
        }
        return DpKt.DpSize_YgX7TsA(density.toDp_u2uoSUM_2(Size.getWidth_impl(j)), density.toDp_u2uoSUM_2(Size.getHeight_impl(j)));
    }
    
    /**
     * Throws IllegalStateException unless the TextUnit is in sp, then converts it from sp to dp
     * and from dp to px.
     */
    public static float spToPx (Density density, long j) {
        if (!TextUnitType.equals_impl0(TextUnit.getType_UIouoOA(j), TextUnitType.b.getSp_UIouoOA())) {
            throw new IllegalStateException("Only Sp can convert to Px".toString());
        }
        return density.toPx_0680j_4(density.toDp_GaN1DYA(j));
    }

    /**
     * Example: density 2.5 and 8 dp give 20 px.
     */
    public static float dpToPx (Density density, float f) {
        return density.getDensity() * f;
    }
    
    /**
     * Takes a DpSize and returns a pixel Size, the reverse of dpSizeToSize, with the same sentinel
     * rule.
     */
    public static long sizeToDpSize (Density density, long j) {
        if (j == DpSize.b.getUnspecified_MYxV2XQ()) {
            return Size.b.getUnspecified_NH_jbRc();
        }
        return SizeKt.Size(density.toPx_0680j_4(DpSize.getWidth_D9Ej5fM(j)), density.toPx_0680j_4(DpSize.getHeight_D9Ej5fM(j)));
    }

    public static long pxToSp (Density density, float f) {
        return density.toSp_0xMU5do(density.toDp_u2uoSUM_2(f));
    }
}
