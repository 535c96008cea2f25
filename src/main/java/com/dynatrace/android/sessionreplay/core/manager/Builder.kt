/*
 * Collects the three lifecycle callbacks through chained setters and hands them to a
 * LifecycleStateMachine in build(). Each setter replaces the previous action and returns the same
 * builder, and an action never set stays a no-op.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper

/**
 * DSL builder which calls also propagate callback according to the [LifecycleStateMachine] state
 */
internal class Builder : LifecycleStateMachineBuilder {

    private var onStartAction: (app: Application, config: ConfigurationWrapper) -> Unit = { _, _ -> }
    private var onRecordAction: () -> Unit = { }
    private var onStopAction: (config: StopCleanConfig) -> Unit = { }

    override fun onStart(action: (app: Application, config: ConfigurationWrapper) -> Unit): Builder {
        onStartAction = action
        return this
    }

    override fun onRecord(action: () -> Unit): Builder {
        onRecordAction = action
        return this
    }

    override fun onStop(action: (config: StopCleanConfig) -> Unit): Builder {
        onStopAction = action
        return this
    }

    /**
     * The machine gets the actions held at this moment, so setters called afterwards do not change
     * a machine already built.
     */
    fun build(): LifecycleStateMachine {
        return LifecycleStateMachine(onStartAction, onRecordAction, onStopAction)
    }
}
