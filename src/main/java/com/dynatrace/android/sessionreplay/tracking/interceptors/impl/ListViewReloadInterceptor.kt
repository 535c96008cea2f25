/*
 * Calls trackingHandler with a list view once it has been laid out after its adapter's data is set
 * or changes. interceptTableReload registers an observer built around a callback, and runs that
 * callback at once if the adapter already has items. The callback adds a one-time global layout
 * listener that reports the view.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Adapter
import com.dynatrace.android.sessionreplay.tracking.interceptors.ReloadInterceptor
import java.lang.ref.WeakReference

class ListViewReloadInterceptor(val trackingHandler: (View) -> Unit) : ReloadInterceptor<View> {
    override fun interceptTableReload(adapter: Adapter, view: View) {
        // Weak references stop the callback, which the adapter's observer holds, from keeping the
        // adapter or view alive. If either is gone, the callback does nothing.
        val weakReferenceToAdapter = WeakReference(adapter)
        val weakReferenceToView = WeakReference(view)

        val handlerCallback = {
            val adapter = weakReferenceToAdapter.get()
            if (adapter != null) {
                val view = weakReferenceToView.get()
                if (view != null) {
                    val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener stays registered until the view has a positive measured
                            // size, so each run of the callback reports the view at most once.
                            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                if (view.width > 0 && view.height > 0) {
                                    trackingHandler(view)
                                }
                            }

                        }
                    }
                    view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                }
            }
        }

        val observer = DynatraceTableReloadDataSetObserver(handlerCallback)
        adapter.registerDataSetObserver(observer)

        if (adapter.count > 0) {
            handlerCallback()
        }
    }
}
