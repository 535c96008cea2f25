/*
 * Installs a WebViewClientProxy on each WebView so that page loads reach the tracking handler,
 * keeping one proxy per WebView in a cache. When an app client is supplied, the cached proxy is
 * given that client and installed again; otherwise a new proxy wrapping it is created. A proxy is
 * cached only after setWebViewClient succeeds, so a failed install is attempted again on the next
 * call.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.webview

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dynatrace.android.sessionreplay.tracking.helpers.WebViewClientProxy
import com.dynatrace.android.sessionreplay.tracking.interceptors.WebLoadInterceptor
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache

class WebViewInterceptor(private val trackingHandler: (View, String) -> Unit) :
    WebLoadInterceptor {
    private val proxyCache = InterceptionCache<Any, WebViewClientProxy>()

    override fun interceptWebView(web: WebView) {
        // A WebView that already has a cached proxy is left unchanged.
        if (proxyCache.get(web) == null) {
            val proxy = WebViewClientProxy(trackingHandler = this.trackingHandler)
            web.tryWebViewClient(proxy) { proxyCache.set(web, proxy) }
        }
    }

    override fun interceptWebView(web: WebView, client: WebViewClient) {
        // The cached proxy stays the WebView's client, with the given client stored inside it.
        proxyCache.get(web)?.let { proxy ->
            proxy.setWebViewClient(client)
            web.tryWebViewClient(proxy)
        } ?: run {
            val proxy =
                WebViewClientProxy(client, trackingHandler = this.trackingHandler)
            web.tryWebViewClient(proxy) { proxyCache.set(web, proxy) }
        }
    }
}
