/*
 * Static helper that passes a pointer capture change to a Window.Callback.
 */
package app.window;

import android.view.Window;

public abstract class WindowPointerCompat {
    public static void dispatchPointerCaptureChanged(Window.Callback callback, boolean hasCapture) {
        callback.onPointerCaptureChanged(hasCapture);
    }
}
