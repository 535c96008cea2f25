package com.dynatrace.android.sessionreplay.core.manager;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Interface for executing operations with Context.
 */
public interface ContextExecutor {

    /**
     * Executes a given action with the provided Context.
     *
     * @param action the action to execute, which takes a Context as a parameter
     */
    void execute(Function1<? super Context, Unit> action);

    /**
     * Executes a given action with the provided Context and CoroutineScope.
     *
     * @param action the action to execute, which takes a Context and a CoroutineScope as parameters
     */
    void executeWithCoroutine(Function2<? super Context, ? super CoroutineScope, Unit> action);
}
