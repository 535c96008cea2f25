/*
 * Registers the actions for record, start and stop, and each method returns the builder so the
 * calls can be chained. The start action receives the Application and ConfigurationWrapper, and
 * the stop action receives a StopCleanConfig.
 */
package com.dynatrace.android.sessionreplay.core.manager;

import android.app.Application;

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface LifecycleStateMachineBuilder {
    LifecycleStateMachineBuilder onRecord(Function0<Unit> action);
    LifecycleStateMachineBuilder onStart(Function2<? super Application, ? super ConfigurationWrapper, Unit> action);
    LifecycleStateMachineBuilder onStop(Function1<? super StopCleanConfig, Unit> action);
}
