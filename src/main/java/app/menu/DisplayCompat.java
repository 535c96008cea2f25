/*
 * Static helper that fills the given Point with the display's real size.
 */
package app.menu;

import android.graphics.Point;
import android.view.Display;

public abstract class DisplayCompat {
    public static void getRealSize(Display display, Point outSize) {
        display.getRealSize(outSize);
    }
}
