/*
 * Draws a filled circle of radius 32 pixels at the centre of the draw area, in the colour given by
 * the packed value.
 */
package app.ui.draw

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class DrawBehindBackgroundLambda(private val data: Long) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        p1.drawCircle(Color(data.toULong()), radius = 32.0f)
    }
}
