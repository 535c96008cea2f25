/*
 * Sets the WebView's client and runs onSuccess only if setWebViewClient returns normally; any
 * Exception is logged and not rethrown.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.webview

import android.webkit.WebView
import android.webkit.WebViewClient
import com.dynatrace.android.logging.DTLogger

fun WebView.tryWebViewClient(
    webViewClient: WebViewClient, onSuccess: () -> Unit = {}
) {
    try {
        setWebViewClient(webViewClient)
        onSuccess()
    } catch (ex: Exception) {
        DTLogger.error("WebViewClient setWebViewClient error $ex")
    }
}
