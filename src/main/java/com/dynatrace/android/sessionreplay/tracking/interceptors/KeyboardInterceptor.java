/*
 * Receives a view, together with a root view and a window.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors;

import android.view.View;
import android.view.Window;

public interface KeyboardInterceptor {
    void intercept(View view, View rootView, Window window);
}
