/*
 * Works out which screen area of each top-level child of the activity's content root is not
 * covered by siblings drawn above it, and answers per-view queries from that. updateViews must run
 * first. It rebuilds the map from scratch on every call, walking the children from topmost down
 * and subtracting each region already stored. getViewFrames and getVisibleFrames then climb from a
 * view to the nearest stored ancestor and return its region. When no ancestor is stored, they use
 * the view's own global rectangle instead.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.dynatrace.android.sessionreplay.tracking.extensions.clear
import com.dynatrace.android.sessionreplay.tracking.utils.getIdentityHashCode
import com.dynatrace.android.sessionreplay.tracking.utils.isComposeView
import com.dynatrace.android.sessionreplay.tracking.utils.isVisible

internal class OcclusionHandler {

    /**
     * Keyed by getIdentityHashCode of each top-level child, filled in top-to-bottom drawing order.
     */
    private val rectanglesByView: LinkedHashMap<Int, DividedRectangles> = LinkedHashMap()

    /**
     * Checks the view itself before its parents, so a stored view wins over any stored ancestor;
     * the climb stops when the parent is not a View.
     */
    private fun findTrackedAncestor(view: View): View? {
        if (rectanglesByView.containsKey(view.getIdentityHashCode())) {
            return view
        }

        val parent = view.parent

        if (parent is View) {
            return findTrackedAncestor(parent)
        }

        return null
    }

    /**
     * Returns the ancestor's whole uncovered region without clipping it, paired with the view's
     * own global rectangle for the caller.
     */
    fun getViewFrames(view: View): Pair<DividedRectangles, Rect> {
        val viewRectangle = Rect()
        if (!view.getGlobalVisibleRect(viewRectangle)) {
            return DividedRectangles(mutableSetOf(viewRectangle)) to viewRectangle
        }
        val trackedAncestor = findTrackedAncestor(view)
        return if (trackedAncestor != null) {
            val ancestorFrames = rectanglesByView[trackedAncestor.getIdentityHashCode()]
            if (ancestorFrames != null) {
                ancestorFrames to viewRectangle
            } else {
                DividedRectangles(viewRectangle) to viewRectangle
            }
        } else {
            DividedRectangles(viewRectangle) to viewRectangle
        }
    }

    fun getVisibleFrames(view: View): DividedRectangles {
        val viewRectangle = Rect()
        // Compose views skip the ancestor lookup and get only their own rectangle.
        if (!view.getGlobalVisibleRect(viewRectangle) || view.isComposeView()) {
            return DividedRectangles(mutableSetOf(viewRectangle))
        }
        val trackedAncestor = findTrackedAncestor(view)
        return if (trackedAncestor != null) {
            val ancestorFrames = rectanglesByView[trackedAncestor.getIdentityHashCode()]
            // Clipping to the view keeps only the parts of the ancestor's region that the view
            // itself spans.
            ancestorFrames?.intersection(viewRectangle) ?: DividedRectangles(mutableSetOf(viewRectangle))
        } else {
            DividedRectangles(viewRectangle)
        }
    }

    fun updateViews(view: View) {
        rectanglesByView.clear()


        val content = view.findViewById<View>(android.R.id.content)
        // Without a content container or a child in it, there is nothing to track, and the map
        // stays cleared.
        val con = if (content is ViewGroup && content.childCount != 0) {
            content.getChildAt(0)
        } else return

        if (con is ViewGroup) {

            // Topmost children first; each one loses the area covered by those above it.
            for (i in con.childCount - 1 downTo 0) {
                val child = con.getChildAt(i)
                val childViewRect = computeVisibleRect(child)
                var dividedRectangles = DividedRectangles(childViewRect)

                // Each stored region belongs to a sibling drawn above this child, so removing all
                // of them leaves only the part of this child that is still uncovered.
                if (rectanglesByView.values.isNotEmpty()) {
                    rectanglesByView.forEach {
                        dividedRectangles = dividedRectangles.difference(it.value)
                    }
                }
                rectanglesByView[child.getIdentityHashCode()] = dividedRectangles
            }
        }

        Log.d("Occlusion", "updateViews finished")
    }

    companion object {

        private fun computeVisibleRect(view: View): Rect {
            if (!view.isVisible()) {
                return Rect()
            }
            val rect = Rect()
            // Views with a background, and leaf views, occlude their whole visible area. A
            // ViewGroup without a background occludes only where its children do, so its rect is
            // the union of theirs, and Rect.union ignores empty child rects.
            if (view.background != null || view !is ViewGroup) {
                if (!view.getGlobalVisibleRect(rect)) {
                    rect.clear()
                }
            } else {
                for (i in view.childCount - 1 downTo 0) {
                    rect.union(computeVisibleRect(view.getChildAt(i)))
                }
            }
            return rect
        }
    }
}
