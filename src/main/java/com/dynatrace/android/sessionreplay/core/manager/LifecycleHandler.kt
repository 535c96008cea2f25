/*
 * Creates a builder, applies the init block to it, then builds the state machine.
 */
package com.dynatrace.android.sessionreplay.core.manager

internal fun lifecycleStateMachine(init: LifecycleStateMachineBuilder.() -> Unit): LifecycleStateMachine {
    return LifecycleStateMachine.builder().also(init).build()
}
