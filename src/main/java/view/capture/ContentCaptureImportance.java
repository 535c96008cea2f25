/*
 * A static pass-through that sets a view's content capture importance flag.
 */
package view.capture;

import android.view.View;

public abstract class ContentCaptureImportance {

    public static void setImportantForContentCapture(View view, int i) {
        view.setImportantForContentCapture(i);
    }
}
