/*
 * Fallback InterceptionApi used before TrackingManager.init. It keeps app behaviour intact without
 * any tracking: it attaches the listener or client directly and adds no fragment animations.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsListView
import android.widget.Adapter

import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.webview.tryWebViewClient

class UninitializedInterceptionApiImpl : InterceptionApi {
    override fun instrumentScrollListener(view: AbsListView?, listener: AbsListView.OnScrollListener?) {
        // A null view means no listener is set.
        view?.setOnScrollListener(listener)
    }

    override fun instrumentWebView(webView: WebView) {
    }

    override fun instrumentWebView(webView: WebView, client: WebViewClient) {
        // The client is still handed on, via tryWebViewClient, so the WebView keeps the app's
        // client.
        webView.tryWebViewClient(client)
    }

    /**
     * Returning null here and in the animator variant supplies no animation of its own.
     */
    override fun instrumentFragmentAnimation(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context): Animation? = null

    override fun instrumentFragmentAnimator(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context): Animator? = null

    override fun instrumentFragmentView(fragment: Any, view: View) {}

    override fun instrumentTableReload(view: View, adapter: Adapter) {}
}
