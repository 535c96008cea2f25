/*
 * Declares the entry points through which fragments, list scrolling, adapter reloads and web views
 * are handed to the tracking layer. The two fragment animation hooks return an Animation or an
 * Animator, so an implementation sits in the creation path and hands a value back to its caller.
 */
package com.dynatrace.android.sessionreplay.tracking;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Adapter;

public interface InterceptionApi {
    Animation instrumentFragmentAnimation(Object fragment, int transit, boolean enter, int nextAnim, Context context);

    Animator instrumentFragmentAnimator(Object fragment, int transit, boolean enter, int nextAnim, Context context);

    void instrumentFragmentView(Object fragment, View view);

    void instrumentScrollListener(AbsListView absListView, AbsListView.OnScrollListener onScrollListener);

    void instrumentTableReload(View view, Adapter adapter);

    void instrumentWebView(WebView webView);

    void instrumentWebView(WebView webView, WebViewClient webViewClient);
}
