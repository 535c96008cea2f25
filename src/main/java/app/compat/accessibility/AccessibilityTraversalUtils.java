/*
 * Static pass-throughs that order an accessibility node's traversal relative to another view by
 * calling the node's own setters, which exist from API level 22.
 */
package app.compat.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityTraversalUtils {
    public static void setTraversalAfter(View after, AccessibilityNodeInfo info) {
        info.setTraversalAfter(after);
    }
    public static void setTraversalBefore(View before, AccessibilityNodeInfo info) {
        info.setTraversalBefore(before);
    }
}
