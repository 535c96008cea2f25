/*
 * Subtracts rectangles from a rectangle by cutting it into non-overlapping pieces. crop removes
 * one rectangle's overlap by keeping full-width strips above and below it and side strips beside
 * it. difference repeats crop on every remaining piece for each rectangle to subtract, in turn.
 * calculateOffsets turns the overlap's position into offsets from the rectangle's own edge, and
 * the paint helpers use those offsets to place strip edges and drop empty strips. Pieces are kept
 * in sets, and Rect compares by its coordinates, so equal pieces collapse into one.
 */
package com.dynatrace.android.sessionreplay.tracking.extensions

import android.graphics.Rect

internal fun Rect.clear() {
    left = 0
    right = 0
    top = 0
}

/**
 * Works on a copy, so neither the receiver nor the argument changes; null means the two rectangles
 * do not overlap.
 */
internal fun Rect.intersectWith(rect: Rect): Rect? {
    val intersection = Rect(this)
    return if (intersection.intersect(rect)) intersection else null
}

internal fun Rect.difference(compareWithRects: Set<Rect>): Set<Rect> {
    val result = mutableSetOf<Rect>(this)
    for (rect in compareWithRects) {
        val pieces = result.flatMap { it.crop(rect) }
        result.clear()
        result.addAll(pieces)
    }
    // If more than one piece remains, a piece equal to the receiver is removed from the result.
    if (result.size > 1) {
        result.remove(this)
    }
    return result
}

internal fun Rect.crop(compareWith: Rect): Set<Rect> {
    // With no overlap the receiver is returned whole as its own single piece.
    val intersection = intersectWith(compareWith) ?: return mutableSetOf(this)
    val (topOffset, bottomOffset) = calculateOffsets(
        top, intersection.top, intersection.height()
    )
    var result = mutableSetOf<Rect>()
    result = paintTopAndBottom(intersection, result, topOffset, bottomOffset)
    result.addAll(paintHorizontalSides(intersection, compareWith))
    return result
}

private fun Rect.paintHorizontalSides(
    intersection: Rect,
    compareWith: Rect
): MutableSet<Rect> {
    var result1 = mutableSetOf<Rect>()
    // Band across the receiver's full width at the overlap's rows; the side pieces can only lie in
    // this band, because the top and bottom strips already cover the rest.
    val internalRectangle = Rect(left, intersection.top, right, intersection.bottom)
    if (internalRectangle.intersectWith(compareWith) != null) {
        val (leftOffset, rightOffset) = calculateOffsets(
            left, intersection.left, intersection.width()
        )
        result1 =
            paintLeftAndRightSides(internalRectangle, leftOffset, rightOffset)
    }
    return result1
}

/**
 * Gives the overlap's start and end as offsets from startPoint. Example: top 10, overlap top 30,
 * height 20 gives 20 and 40, so the top strip spans 10 to 30 and the bottom strip starts at 50.
 */
private fun calculateOffsets(
    startPoint: Int,
    intersectionPoint: Int,
    size: Int
): Pair<Int, Int> {
    val start: Int
    val end: Int
    if (startPoint <= intersectionPoint) {
        start = intersectionPoint - startPoint
        end = start + size
    } else {
        end = size + intersectionPoint
        start = end - startPoint
    }
    return start to end
}

private fun Rect.paintLeftAndRightSides(
    internalRectangle: Rect,
    leftOffset: Int,
    rightOffset: Int
): MutableSet<Rect> {
    val paintInternal = mutableSetOf<Rect>()
    // The left piece ends where the overlap begins and the right piece starts where it ends; a
    // side with no gap gives an empty piece, which is skipped.
    val left =
        Rect(internalRectangle.left, internalRectangle.top, internalRectangle.left + leftOffset, internalRectangle.bottom)
    val right = Rect(
        internalRectangle.left + rightOffset, internalRectangle.top, internalRectangle.right, internalRectangle.bottom
    )
    if (!left.isEmpty) paintInternal.add(left)
    if (!right.isEmpty) paintInternal.add(right)
    return paintInternal
}

private fun Rect.paintTopAndBottom(
    intersection: Rect,
    result: MutableSet<Rect>,
    topOffset: Int,
    bottomOffset: Int
): MutableSet<Rect> {
    val result1 = result
    val top = Rect(left, top, right, this.top + topOffset)
    val bottom = Rect(left, this.top + bottomOffset, right, bottom)
    if (!top.isEmpty) result1.add(top)
    if (!bottom.isEmpty) result1.add(bottom)
    return result
}
