/*
 * Builds the interceptors that hook tracking into views and wires each one's callbacks to the
 * matching tracker from the TrackerFactory. Most getters create their interceptor on the first
 * call, store it in a private field and return that same instance afterwards, but
 * getKeyboardInterceptor builds a new one on every call. Each callback reads its tracker only when
 * an event fires and uses a safe call, so events are dropped while that tracker is null. The view
 * is wrapped in a fresh UIView per event. The ViewGroupInterceptor receives this factory itself as
 * its argument.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.dynatrace.android.sessionreplay.tracking.interceptors.FragmentInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory
import com.dynatrace.android.sessionreplay.tracking.interceptors.KeyboardInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.ReloadInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.ViewInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.WebLoadInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.fragments.FragmentInterceptorImpl
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.webview.WebViewInterceptor
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.SecuredViewValidator

internal class InterceptorFactoryImpl(
    private val trackerFactory : TrackerFactory,
    private val maskingValidator: MaskingValidator,
    private val securedViewValidator: SecuredViewValidator
    ) : InterceptorFactory {

    /**
     * Lazily filled caches: each stays null until its getter first runs, then holds the instance
     * that every later call returns.
     */
    private var cachedFragmentInterceptor: FragmentInterceptor<View>? = null
    private var listViewReloadInterceptor: ListViewReloadInterceptor? = null
    private var viewScrollInterceptor: ViewScrollInterceptor? = null
    private var cachedListViewScrollInterceptor: ListViewScrollInterceptor? = null
    private var cachedEditTextInterceptor: EditTextInterceptor? = null
    private var viewGroupInterceptor: ViewGroupInterceptor? = null
    private var cachedWebLoadInterceptor: WebLoadInterceptor? = null


    override fun getWebLoadInterceptor(): WebLoadInterceptor {
        // The load handler reports the URL together with the WebView wrapped in a UIView.
        return cachedWebLoadInterceptor ?: WebViewInterceptor(
            trackingHandler = { webView, url ->
                trackerFactory.webviewTracker?.trackWebviewLoad(url, UIView(webView))
            }).also {
                cachedWebLoadInterceptor = it
            }
    }

    override fun getFragmentInterceptor(): FragmentInterceptor<View> {
        // When the root is a ViewGroup, its hierarchy is passed to the view interceptor before the
        // display is tracked under the fragment name. A plain View root is only tracked.
        return cachedFragmentInterceptor ?: FragmentInterceptorImpl(
            ({ rootView: View, fragmentName ->

                // intercept the fragment's view hierarchy before tracking its display
                if (rootView is ViewGroup) {
                    viewInterceptor.interceptView(rootView)
                }
                trackerFactory.fragmentTracker?.trackFragmentDisplay(fragmentName, UIView(rootView))

            })
        ).also {
            cachedFragmentInterceptor = it
        }
    }

    override fun getKeyboardInterceptor(): KeyboardInterceptor {
        // Not cached: each call wraps the same tracker factory in a new KeyboardInterceptorImpl.
        return KeyboardInterceptorImpl(trackerFactory)
    }

    override fun getTableReloadInterceptor(): ReloadInterceptor<View> {
        // The reload handler reports the reloaded list view to the table-reload tracker.
        return listViewReloadInterceptor ?: ListViewReloadInterceptor(
            ({ view ->
                trackerFactory.tableReloadTracker?.trackTableReload(UIView(view))
            })
        ).also {
            listViewReloadInterceptor = it
        }
    }

    override fun getViewInterceptor(): ViewInterceptor<ViewGroup> {
        // Passes this factory into the ViewGroupInterceptor, which is built once and then reused.
        return viewGroupInterceptor ?: ViewGroupInterceptor(this).also {
            viewGroupInterceptor = it
        }
    }

    override fun getViewScrollViewInterceptor(): ViewInterceptor<View> {
        // Forwards the previous and current vertical positions unchanged to the scroll tracker.
        return viewScrollInterceptor ?:
        ViewScrollInterceptor(
            ({ view, previousY, currentY ->
                trackerFactory.scrollTracker?.trackScroll(UIView(view), previousY, currentY)
            })
        ).also {
            viewScrollInterceptor = it
        }
    }

    override fun getListViewScrollInterceptor(): ListViewScrollInterceptor {
        // Reports through the same scrollTracker property as the view scroll interceptor, so list
        // scrolls and view scrolls both end in trackScroll.
        return cachedListViewScrollInterceptor ?: ListViewScrollInterceptor({ view, previousY, currentY ->
            trackerFactory.scrollTracker?.trackScroll(UIView(view), previousY, currentY)
        }).also {
            cachedListViewScrollInterceptor = it
        }
    }

    override fun getEditTextInterceptor(): ViewInterceptor<EditText> {
        // The focus handler passes the secured-view result as isSecure and the combined result
        // (secured or masked) as isMasked. Keystrokes and focus loss go to the same input tracker.
        return cachedEditTextInterceptor ?: EditTextInterceptor(
            maskingValidator = maskingValidator,
            securedViewValidator = securedViewValidator,
            inputTakeFocusHandler = { view, typeName, name, currentText, nonMaskedAttribute, hasSensitiveContent ->
                // create a UIView on the fly, don't cache the pair
                trackerFactory.inputTracker?.startInput(
                    viewHolder = UIView(view),
                    type = typeName,
                    name = name,
                    text = currentText,
                    isSecure = nonMaskedAttribute,
                    isMasked = hasSensitiveContent
                )
            },
            inputLoseFocusHandler = { view, typeName, name, currentText ->
                trackerFactory.inputTracker?.endInput(
                    currentView = UIView(view),
                    type = typeName,
                    name = name,
                    text = currentText
                )
            },
            inputTextChangeHandler = { view, key ->
                trackerFactory.inputTracker?.addKeystroke(UIView(view), key)
            }
        ).also {
            cachedEditTextInterceptor = it
        }
    }
}
