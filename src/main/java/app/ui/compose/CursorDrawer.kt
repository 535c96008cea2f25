/*
 * Draws an underline along the bottom of a single-character field and, when the field is empty,
 * focused and enabled, a vertical cursor in the middle using the animated cursor colour.
 */
package app.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class CursorDrawer(
    val strokeWidth: Float,
    val lineColor: Color,
    val character : String,
    val focused : Boolean,
    val enabled : Boolean,
    val cursorColor: Animatable<Color, AnimationVector4D>,
    val density: Density,
) : (DrawScope) -> Unit{
    override fun invoke(scope: DrawScope) {
        val width = scope.size.width
        val height = scope.size.height

        // The underline's y is height minus half the stroke, which keeps the whole stroke inside
        // the bounds; height 100 and stroke 2 give y 99.
        scope.drawLine(
            lineColor,
            start = Offset(x = 0f, y = height - strokeWidth / 2f),
            end = Offset(x = width, y = height - strokeWidth / 2f),
            strokeWidth
        )
        if (character.isBlank() && focused && enabled)
            // The cursor sits at x = width / 2 - 2 and runs from height - 30 to y 40; for width 40
            // and height 100 that is (18, 70) to (18, 40).
            scope.drawLine(
                cursorColor.value,
                start = Offset(x = (width / 2f) - 2, y = scope.size.height - 30),
                end = Offset(x = (width / 2f) - 2, y = 40f),
                strokeWidth = with(density) { 3.dp.toPx()}
            )

    }
}
