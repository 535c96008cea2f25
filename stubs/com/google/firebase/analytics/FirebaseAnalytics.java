/*
 * STAND-IN (stubs/): Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which the only
 * reachable Maven registry doesn't serve. It keeps the logged events in memory, in order, instead of
 * sending them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> eventNames = new ArrayList<>();
    private final List<Bundle> eventParams = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Stores a copy in memory; Firebase Analytics would upload the event instead.
     */
    public synchronized void logEvent(String name, Bundle params) {
        eventNames.add(name);
        eventParams.add(params == null ? null : new Bundle(params));
    }

    /** The names of the events logged so far, oldest first. */
    public synchronized List<String> loggedEventNames() {
        return new ArrayList<>(eventNames);
    }
}
