// Stand-in for the OneAgent core's factory of window hooks (com.dynatrace.android.window), which
// is not available here: the agent asks it for the listeners it attaches to each window.
package com.dynatrace.android.window;

import android.view.Window;

public interface WindowListenerFactory {
    OnKeyEventListener generateOnKeyEventListener();

    OnTouchEventListener generateOnTouchEventListener(Window window);
}
