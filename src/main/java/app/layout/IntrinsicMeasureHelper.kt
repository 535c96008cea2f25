/*
 * Computes min and max intrinsic widths and heights for a MeasurePolicy by running its ordinary
 * measure pass on proxies. Each method wraps every child in a DefaultIntrinsicMeasurable tagged
 * with the min/max mode and the dimension being asked for, so measuring a child answers with that
 * child's intrinsic size instead of doing real layout. Only the opposite dimension is bounded by
 * the given value, and the answer is read off the width or height of the MeasureResult the policy
 * returns.
 */
package app.layout

import androidx.compose.ui.layout.DefaultIntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.IntrinsicsMeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.util.fastMap

object IntrinsicMeasureHelper {
    fun minIntrinsicWidth(measurePolicy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, height: Int): Int {
        val wrapped = measurables.fastMap { measurable ->
            DefaultIntrinsicMeasurable(measurable, IntrinsicMinMax.Min, IntrinsicWidthHeight.Width)
        }
        // Only maxHeight is set, so width stays unbounded (0 to Infinity) while height ranges over
        // 0..height; for example, height 100 gives minWidth 0, maxWidth Infinity, minHeight 0,
        // maxHeight 100.
        val constraints = Constraints(maxHeight = height)
        // The wrapper keeps the caller's density scope and layout direction, so the policy
        // measures under the same conditions as a real pass.
        val measureScope = IntrinsicsMeasureScope(scope, scope.layoutDirection)
        // Only the width of the policy's result is read; its placement block is never run here.
        return with(measurePolicy) { measureScope.measure(wrapped, constraints) }.width
    }

    fun minIntrinsicHeight(measurePolicy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, width: Int): Int {
        val wrapped = measurables.fastMap { measurable ->
            DefaultIntrinsicMeasurable(measurable, IntrinsicMinMax.Min, IntrinsicWidthHeight.Height)
        }
        // This mirrors minIntrinsicWidth: width is capped at the given value and height is left
        // unbounded.
        val constraints = Constraints(maxWidth = width)
        val measureScope = IntrinsicsMeasureScope(scope, scope.layoutDirection)
        return with(measurePolicy) { measureScope.measure(wrapped, constraints) }.height
    }

    fun maxIntrinsicWidth(measurePolicy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, height: Int): Int {
        val wrapped = measurables.fastMap { measurable ->
            DefaultIntrinsicMeasurable(measurable, IntrinsicMinMax.Max, IntrinsicWidthHeight.Width)
        }
        val constraints = Constraints(maxHeight = height)
        val measureScope = IntrinsicsMeasureScope(scope, scope.layoutDirection)
        return with(measurePolicy) { measureScope.measure(wrapped, constraints) }.width
    }

    fun maxIntrinsicHeight(measurePolicy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, width: Int): Int {
        val wrapped = measurables.fastMap { measurable ->
            DefaultIntrinsicMeasurable(measurable, IntrinsicMinMax.Max, IntrinsicWidthHeight.Height)
        }
        val constraints = Constraints(maxWidth = width)
        val measureScope = IntrinsicsMeasureScope(scope, scope.layoutDirection)
        return with(measurePolicy) { measureScope.measure(wrapped, constraints) }.height
    }
}
