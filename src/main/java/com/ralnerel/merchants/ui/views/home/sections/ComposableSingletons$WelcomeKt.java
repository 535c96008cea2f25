/*
 * Holds the welcome section's logo content as one ComposableLambda, built once at class
 * initialization from the shared function instance.
 */
package com.ralnerel.merchants.ui.views.home.sections;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$WelcomeKt {
    public static final ComposableSingletons$WelcomeKt INSTANCE = new ComposableSingletons$WelcomeKt();

    /**
     * The fixed key ties the lambda to its place in composition, and false makes it untracked;
     * getLambda_1$app_release returns this same object on every call.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1469369407, false, ComposableSingletons$WelcomeKt$1.INSTANCE);

    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda1;
    }
}
