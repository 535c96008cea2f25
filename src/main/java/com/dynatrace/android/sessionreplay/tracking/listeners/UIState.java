/*
 * Mutable holder for the current UIView and activity name; both start as null and stay null until
 * assigned.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners;

import com.dynatrace.android.sessionreplay.tracking.model.UIView;

public final class UIState {
    /**
     * Both fields are public as well as having accessors, so writers can bypass the setters.
     */
    public UIView currentView;
    public String currentActivityName;

    public final UIView getCurrentView() {
        return this.currentView;
    }

    public final void setCurrentView(UIView currentView) {
        this.currentView = currentView;
    }

    public final String getCurrentActivityName() {
        return this.currentActivityName;
    }

    public final void setCurrentActivityName(String currentActivityName) {
        this.currentActivityName = currentActivityName;
    }
}
