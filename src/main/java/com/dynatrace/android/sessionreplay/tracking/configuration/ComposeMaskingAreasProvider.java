/*
 * Supplies the rectangles, as Android Rect values, whose contents are to be masked.
 */
package com.dynatrace.android.sessionreplay.tracking.configuration;

import android.graphics.Rect;

import java.util.List;

public interface ComposeMaskingAreasProvider {
    List<Rect> getMaskedAreas();
}
