/*
 * Stands in for a WebView's client. Each callback is forwarded to the wrapped delegate when one is
 * set, and page tracking is added: after the delegate handles onPageFinished, trackingHandler
 * receives the view and the URL. With no delegate, void callbacks do nothing, while callbacks that
 * return a decision or must settle a request fall back to WebViewClient's default behaviour.
 * Several newer callbacks are forwarded only on the API level that introduced them, and two of
 * them throw when run below that level. setWebViewClient can swap the delegate at any time.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Deprecation is suppressed because the older overloads, such as the url-based
 * shouldOverrideUrlLoading and shouldInterceptRequest and the four-argument onReceivedError, are
 * still overridden and forwarded.
 */
@Suppress("Deprecation")
internal class WebViewClientProxy(
    internal var delegate: WebViewClient? = null,
    private val trackingHandler: (View, String) -> Unit
) : WebViewClient() {

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        delegate?.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        delegate?.onFormResubmission(view, dontResend, resend)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        delegate?.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        // Below API 23 the callback is dropped rather than forwarded.
        if (SDK_INT >= 23) {
            delegate?.onPageCommitVisible(view, url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        // The delegate runs first, so tracking happens after the app's own handling; if the
        // delegate throws, tracking is skipped.
        delegate?.onPageFinished(view, url)
        trackingHandler.invoke(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        delegate?.onPageStarted(view, url, favicon)
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        delegate?.onReceivedClientCertRequest(view, request)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        delegate?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        // Read once into a local, so the null check and the call use the same instance; without a
        // delegate, super applies WebViewClient's default handling of the auth request.
        val client = delegate
        if (client != null) {
            client.onReceivedHttpAuthRequest(view, handler, host, realm)
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (SDK_INT >= 23) { // Marshmallow
            delegate?.onReceivedHttpError(view, request, errorResponse)
        }
    }

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        delegate?.onReceivedLoginRequest(view, realm, account, args)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Same pattern as the auth request: the delegate decides, and otherwise the default SSL
        // error handling applies.
        val client = delegate
        if (client != null) {
            client.onReceivedSslError(view, handler, error)
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Throws UnsupportedOperationException when run below API 26; from that level on, the
        // delegate's answer is returned, or super's when there is no delegate.
        if (SDK_INT < 26) { // Oreo
            throw UnsupportedOperationException()
        }

        return delegate?.onRenderProcessGone(view, detail) ?: super.onRenderProcessGone(view, detail)
    }

    override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, response: SafeBrowsingResponse?) {
        // Forwarded only from API 27; below that level the hit is not passed on.
        if (SDK_INT >= 27) { // OMR1
            delegate?.onSafeBrowsingHit(view, request, threatType, response)
        }
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        delegate?.onScaleChanged(view, oldScale, newScale)
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        delegate?.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        delegate?.onUnhandledKeyEvent(view, event)
    }

    /**
     * Replaces the delegate, so later callbacks go to the new client.
     */
    fun setWebViewClient(webViewClient: WebViewClient) {
        delegate = webViewClient
    }

    /**
     * Returns null without a delegate, which lets the WebView load the resource itself.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return delegate?.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return delegate?.shouldOverrideKeyEvent(view, event) ?: super.shouldOverrideKeyEvent(view, event)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Throws UnsupportedOperationException below API 24; the url-based overload further down
        // handles the older path.
        if (SDK_INT < 24) { // Nougat
            throw UnsupportedOperationException()
        }

        return delegate?.shouldOverrideUrlLoading(view, request) ?: super.shouldOverrideUrlLoading(view, request)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Forwarded only from API 23, while the four-argument overload above forwards on every
        // level.
        if (SDK_INT >= Build.VERSION_CODES.M) {
            delegate?.onReceivedError(view, request, error)
        }
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return delegate?.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Falls back to super's answer when no delegate is set.
        return delegate?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(view, url)
    }
}
