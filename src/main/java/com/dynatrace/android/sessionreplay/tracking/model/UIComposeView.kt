package com.dynatrace.android.sessionreplay.tracking.model

import android.graphics.Rect
import android.view.View
import android.view.Window

/**
 * A composable area inside a Compose host view: the metadata gives the composable's own bounds on
 * screen, which can be smaller than the host view.
 */
class UIComposeView(
    override val metadata: ViewMetadata,
    view: View?,
    window: Window?,
    maskedAreas: List<Rect> = emptyList(),
) : UIView(view, window, maskedAreas)
