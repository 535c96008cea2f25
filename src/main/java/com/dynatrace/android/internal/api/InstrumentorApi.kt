package com.dynatrace.android.internal.api

import android.animation.Animator
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsListView
import android.widget.ListAdapter
import com.dynatrace.android.agent.Version
import com.dynatrace.android.sessionreplay.core.manager.SessionReplayServiceManager
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

object InstrumentorApi {

    @JvmStatic
    fun fragmentViewCreated(fragment: Any, view: View?, savedInstanceState: Bundle?) {
        // The savedInstanceState argument is accepted only to match the hooked signature and is
        // never read.
        view?.let {
            TrackingManager.interceptionApi.instrumentFragmentView(fragment, view)
        }
    }

    @JvmStatic
    fun onCreateFragmentAnimation(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context?): Animation? {
        // With no context, this returns null instead of an instrumented animation.
        return context?.let { TrackingManager.interceptionApi.instrumentFragmentAnimation(fragment, transit, enter, nextAnim, it) }
    }

    @JvmStatic
    fun onCreateFragmentAnimator(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context?): Animator? {
        return context?.let { TrackingManager.interceptionApi.instrumentFragmentAnimator(fragment, transit, enter, nextAnim, it) }
    }

    @JvmStatic
    fun setAdapter(view: View?, adapter: ListAdapter?) {
        // The table reload is tracked only when both the view and the adapter are present; a
        // cleared adapter is ignored.
        if (view != null && adapter != null) {
            TrackingManager.interceptionApi.instrumentTableReload(view, adapter)
        }
    }

    /**
     * Intercepts the setOnScrollListener call of these View classes:
     * - android.widget.AbsListView
     * - android.widget.ExpandableListView
     * - android.widget.GridView
     * - android.widget.ListView
     * @param view The View that is currently tracked
     * @param listener The listener that is passed to setOnScrollListener
     */
    @JvmStatic
    fun setOnScrollListener(view: AbsListView?, listener: AbsListView.OnScrollListener?) {
        // Unlike the other hooks, nulls are passed straight through, so the interception API must
        // accept a null view and a null listener.
        TrackingManager.interceptionApi.instrumentScrollListener(view, listener)
    }

    /**
     * Intercepts the setWebViewClient call of android.webkit.WebView
     * @param webView The View that is currently tracked
     * @param client The client that is passed to setWebViewClient
     */
    @JvmStatic
    fun setWebViewClient(webView: WebView?, client: WebViewClient) {
        // The client is non-null here, so a null client can't reach this hook from Kotlin callers.
        webView?.let { TrackingManager.interceptionApi.instrumentWebView(it, client) }
    }

    /**
     * Starts the session replay service if the agent and session replay versions match
     * and the current process is the internal one.
     */
    @JvmStatic
    fun startReplayProcess(application: Application) {
        // Any difference in the full version strings blocks the start, including a differing build
        // suffix; the mismatch is only logged at debug level.
        if (Version.getFullVersion() != SessionReplayVersion.getFullVersion()) {
            Log.d("dtxSessionReplay", "Versions incompatible: Agent version ${Version.getFullVersion()} with SessionReplay version ${SessionReplayVersion.getFullVersion()}")
        } else {
            // Even with matching versions, the service starts only in the process that
            // ProcessAnalyzer reports as internal.
            if (ProcessAnalyzer().isInternalProcess()) {
                SessionReplayServiceManager.start(application)
            }
        }
    }

    @JvmStatic
    fun trackWebView(webView: WebView?) {
        webView?.let { TrackingManager.interceptionApi.instrumentWebView(it) }
    }
}
