package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Bitmap

import com.dynatrace.android.sessionreplay.tracking.model.UIContainer

/**
 * Debug helper that does nothing here.
 */
internal object DebugOverlay {

    // Debug helper; does nothing in this build.
    fun showDebugOverlay(
        uiContainer: UIContainer,
        bitmap: Bitmap?
    ) {
    }
}
