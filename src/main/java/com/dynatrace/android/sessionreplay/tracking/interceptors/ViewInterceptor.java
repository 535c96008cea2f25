/*
 * Receives one view of type T, such as EditText or ViewGroup.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors;

import android.view.View;

public interface ViewInterceptor<T extends View> {
    void interceptView(T view);
}
