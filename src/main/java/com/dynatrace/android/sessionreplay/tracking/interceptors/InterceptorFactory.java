/*
 * Hands out one interceptor per kind of UI element: edit texts, fragments, keyboards, list
 * scrolling, table reloads, view groups, scrolling views and web views. Each getter's generic type
 * sets which view type its interceptor accepts.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public interface InterceptorFactory {
    ViewInterceptor<EditText> getEditTextInterceptor();

    FragmentInterceptor<View> getFragmentInterceptor();

    KeyboardInterceptor getKeyboardInterceptor();

    AbsListViewScrollInterceptor getListViewScrollInterceptor();

    ReloadInterceptor<View> getTableReloadInterceptor();

    ViewInterceptor<ViewGroup> getViewInterceptor();

    ViewInterceptor<View> getViewScrollViewInterceptor();

    WebLoadInterceptor getWebLoadInterceptor();
}
