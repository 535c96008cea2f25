package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Bitmap
import android.view.View

/**
 * Debug helper that does nothing here.
 */
internal object DebugBitmapHelper {

    // Debug helper; does nothing in this build.
    internal fun saveBitmap(view: View, bitmap: Bitmap?) {
    }
}
