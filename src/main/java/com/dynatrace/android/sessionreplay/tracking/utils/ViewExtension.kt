/*
 * Hierarchy helpers: a breadth-first search for Compose hosts, a climb to the child directly under
 * the decor view, an identity key, and visibility checks.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import java.util.LinkedList

internal fun View.findComposeViews(): List<View> {
    val composeViews = mutableListOf<View>()
    val viewsToSearch = LinkedList<View>()
    viewsToSearch.add(this)
    while (viewsToSearch.isNotEmpty()) {
        val view = viewsToSearch.remove()

        // Matches the simple class name exactly, so a subclass with another name is not collected.
        if (view::class.java.simpleName == "ComposeView") {
            composeViews.add(view)
        }

        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                viewsToSearch.add(view.getChildAt(i))
            }
        }
    }
    return composeViews
}

internal tailrec fun View.findDecorView(): View {
    return when {
        // Returns the view whose parent is the DecorView, or this view when it has no View parent.
        parent is View && parent::class.java.simpleName != "DecorView" -> {
            (parent as View).findDecorView()
        }
        else -> this
    }
}

internal fun View.getIdentityHashCode(): Int {
    return System.identityHashCode(this)
}

internal fun View.isComposeView(): Boolean = try {
    this is ComposeView
} catch (e: Throwable) {
    false
}

internal fun View.isVisible(): Boolean {
    // Alpha 0 counts as invisible even when VISIBLE, and ancestors are not checked.
    return this.visibility == View.VISIBLE && this.alpha > 0.0f
}
