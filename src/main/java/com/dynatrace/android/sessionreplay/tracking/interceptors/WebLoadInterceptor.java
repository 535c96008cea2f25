/*
 * Receives a WebView, either alone or with a WebViewClient in the two-argument overload.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface WebLoadInterceptor {
    void interceptWebView(WebView webView);

    void interceptWebView(WebView webView, WebViewClient webViewClient);
}
