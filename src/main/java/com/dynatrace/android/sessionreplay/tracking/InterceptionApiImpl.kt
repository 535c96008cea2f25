/*
 * Implements InterceptionApi by forwarding each instrumentation hook to an interceptor. The
 * interceptor is fetched from the InterceptorFactory on every call rather than cached, so the
 * factory decides which instance handles each hook. Three hooks (fragment animation, animator and
 * view) share the fragment interceptor.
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

import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory

class InterceptionApiImpl(private val interceptorFactory: InterceptorFactory) : InterceptionApi {

    override fun instrumentScrollListener(
        view: AbsListView?,
        listener: AbsListView.OnScrollListener?,
    ) {
        // The final true is passed as given; its meaning lies in the list-view scroll interceptor.
        interceptorFactory
            .getListViewScrollInterceptor()
            .interceptListView(view, listener, true)
    }

    override fun instrumentWebView(webView: WebView) {
        interceptorFactory.getWebLoadInterceptor().interceptWebView(webView)
    }

    override fun instrumentWebView(webView: WebView, client: WebViewClient) {
        interceptorFactory.getWebLoadInterceptor().interceptWebView(webView, client)
    }

    /**
     * Whatever Animation the interceptor returns, including null, is returned to the caller
     * unchanged; the animator variant below behaves the same way.
     */
    override fun instrumentFragmentAnimation(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context,
    ): Animation? = interceptorFactory.getFragmentInterceptor().interceptOnCreateFragmentAnimation(
        fragment,
        transit,
        enter,
        nextAnim,
        context)

    override fun instrumentFragmentAnimator(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context,
    ): Animator? = interceptorFactory.getFragmentInterceptor().interceptOnCreateFragmentAnimator(
        fragment,
        transit,
        enter,
        nextAnim,
        context)

    override fun instrumentFragmentView(fragment: Any, view: View) {
        interceptorFactory.getFragmentInterceptor().interceptFragmentView(fragment, view)
    }

    override fun instrumentTableReload(view: View, adapter: Adapter) {
        // The interceptor takes the adapter first and the view second, which is the reverse of
        // this method's parameter order.
        interceptorFactory.getTableReloadInterceptor().interceptTableReload(adapter, view)
    }
}
