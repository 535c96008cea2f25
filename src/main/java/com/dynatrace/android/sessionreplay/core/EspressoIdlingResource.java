/*
 * Offers one shared instance whose increment and decrement methods have empty bodies, so calling
 * them changes no state.
 */
package com.dynatrace.android.sessionreplay.core;

/** @noinspection unused*/
@SuppressWarnings({"PMD.UnnecessaryConstructor", "PMD.UncommentedEmptyMethodBody"})
public final class EspressoIdlingResource {

    public static final EspressoIdlingResource instance = new EspressoIdlingResource();

    public final void decrement() {}

    public final void increment() {}
}
