/*
 * A static pass-through that returns a view's content capture session. The platform returns null
 * when the view has none, so callers must handle null.
 */
package view.capture;

import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

public abstract class ViewContentCapture {

    public static ContentCaptureSession getContentCaptureSession(View view) {
        ContentCaptureSession contentCaptureSession;
        contentCaptureSession = view.getContentCaptureSession();
        return contentCaptureSession;
    }
}
