package com.dynatrace.android.sessionreplay.tracking.model

import android.graphics.Rect
import android.view.View
import android.view.Window
import com.dynatrace.android.sessionreplay.tracking.extensions.metadata

/**
 * A native view (and its window) handed to the trackers and screenshot handlers. Both are held
 * weakly by [UIContainer]; [metadata] is read from the view each time and is null once the view is
 * gone. [maskedAreas] are extra screen areas (Compose) painted over in screenshots.
 */
open class UIView @JvmOverloads constructor(
    view: View?,
    window: Window? = null,
    val maskedAreas: List<Rect> = emptyList(),
) : UIContainer(view, window) {

    /**
     * Null once the weakly held view is gone; read it once into a local before using it.
     */
    val view: View?
        get() = containerView

    val window: Window?
        get() = containerWindow

    /**
     * Open so UIComposeView can give the composable's own bounds instead of the host view's.
     */
    open val metadata: ViewMetadata?
        get() = view?.metadata
}
