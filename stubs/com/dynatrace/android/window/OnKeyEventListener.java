// Stand-in for the OneAgent core's window key hook (com.dynatrace.android.window), which is not
// available here: the agent calls it with every key event its window callback sees.
package com.dynatrace.android.window;

import android.view.KeyEvent;

public interface OnKeyEventListener {
    void onKeyEvent(KeyEvent keyEvent);
}
