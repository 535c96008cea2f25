/*
 * Shared singleton whose increment and decrement bodies are both empty, so calling them has no
 * effect.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers;

public final class EspressoTrackingIdlingResource {
    public static final EspressoTrackingIdlingResource INSTANCE = new EspressoTrackingIdlingResource();

    public final void increment() {
    }

    public final void decrement() {
    }
}
