/*
 * Is given an adapter on reload, together with a view of type T.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors;

import android.view.View;
import android.widget.Adapter;

public interface ReloadInterceptor<T extends View> {
    void interceptTableReload(Adapter adapter, T view);
}
