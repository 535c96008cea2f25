// Stand-in for the OneAgent core's window touch hook (com.dynatrace.android.window), which is not
// available here: the agent calls it with every touch event its window callback sees.
package com.dynatrace.android.window;

import android.view.MotionEvent;

public interface OnTouchEventListener {
    void onTouchEvent(MotionEvent motionEvent);
}
