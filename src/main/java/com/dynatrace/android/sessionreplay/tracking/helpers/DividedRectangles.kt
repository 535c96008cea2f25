/*
 * Represents a region as a set of rectangles, so subtracting covered areas can leave a fragmented
 * shape. difference removes another region from each piece, and intersection clips every piece to
 * one rectangle and drops pieces with no overlap. isEmpty reports whether only degenerate pieces
 * remain.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Rect

import com.dynatrace.android.sessionreplay.tracking.extensions.difference
import com.dynatrace.android.sessionreplay.tracking.extensions.intersectWith

internal data class DividedRectangles constructor(val rectangles: Set<Rect>) {

    constructor(rect: Rect) : this(mutableSetOf(rect))

    fun difference(with: DividedRectangles): DividedRectangles {
        val result = mutableSetOf<Rect>()
        rectangles.forEach {
            result.addAll(it.difference(with.rectangles))
        }
        return DividedRectangles(result)
    }

    fun intersection(rect: Rect): DividedRectangles {
        val result = mutableSetOf<Rect>()
        rectangles.forEach {
            val intersection = it.intersectWith(rect)
            if (intersection != null) {
                result.add(intersection)
            }
        }
        return DividedRectangles(result)
    }

    /**
     * An empty set also counts as empty, since all is true when there are no elements.
     */
    fun isEmpty(): Boolean {
        return rectangles.all {
            it.left >= it.right || it.top >= it.bottom
        }
    }
}
