/*
 * Defines two Material 3 shape sets, a main one and a half-rounded variant, each built once and
 * returned by its getter.
 */
package com.ralnerel.merchants.ui.theme;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.ui.unit.Dp;

public abstract class ShapeKt {

    /**
     * Small corners are 6 dp, medium 16 dp and large 12 dp, while extra large uses 100 percent
     * corners; the mask 1 leaves extra small at its default.
     */
    public static final Shapes shapes = new Shapes(null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(6)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(12)), RoundedCornerShapeKt.RoundedCornerShape(100), 1, null);

    /**
     * Small uses 50 percent corners, medium rounds only its two top corners by 16 dp, and large
     * has square corners; mask 17, that is 1 plus 16, leaves extra small and extra large at their
     * defaults.
     */
    public static final Shapes halfShapes = new Shapes(null, RoundedCornerShapeKt.RoundedCornerShape(50), RoundedCornerShapeKt.RoundedCornerShape_a9UjIt4(Dp.constructor_impl(16), Dp.constructor_impl(16), Dp.constructor_impl(0), Dp.constructor_impl(0)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(0)), null, 17, null);

    public static final Shapes getShapes() {
        return shapes;
    }

    public static final Shapes getHalfShapes() {
        return halfShapes;
    }
}
