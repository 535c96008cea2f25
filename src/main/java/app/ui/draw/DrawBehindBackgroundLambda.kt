package app.ui.draw

import androidx.compose.ui.graphics.drawscope.DrawScope

internal class DrawBehindBackgroundLambda(private val data: Long) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        // Draws a circle of radius 32 in the colour packed in data.
        CircleDrawer.drawCircle(p1, data, 32.0f, 0L, 0.0f, null, null, 0, 124, null)
    }
}
