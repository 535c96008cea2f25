/*
 * Base type that holds a view and a window through weak references, so a container by itself does
 * not keep either reachable. Each getter returns null once its referent has been collected.
 */
package com.dynatrace.android.sessionreplay.tracking.model;

import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

public abstract class UIContainer {
    public final WeakReference<View> viewReference;
    public final WeakReference<Window> windowReference;

    /**
     * A null view or window is accepted; the matching reference then simply returns null.
     */
    public UIContainer(View view, Window window) {
        this.viewReference = new WeakReference<>(view);
        this.windowReference = new WeakReference<>(window);
    }

    public final View getView$trackinglayer_release() {
        WeakReference<View> view = this.viewReference;
        if (view != null) {
            return (View) view.get();
        }
        return null;
    }

    public final Window getWindow$trackinglayer_release() {
        WeakReference<Window> window = this.windowReference;
        if (window != null) {
            return (Window) window.get();
        }
        return null;
    }

    /**
     * The public accessors delegate to the internal getters, so both return the same value, which
     * may be null.
     */
    public final View getContainerView() {
        return getView$trackinglayer_release();
    }

    public final Window getContainerWindow() {
        return getWindow$trackinglayer_release();
    }
}
