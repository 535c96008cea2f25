package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper

/**
 * The replay lifecycle: idle until started once, then switching between recording and not
 * recording. Each callback runs only on a real change of state: start once, record only when not
 * already recording, stop only once started. A stop leaves the machine started, so a later session
 * can record again.
 */
internal class LifecycleStateMachine(
    private val onStart: (Application, ConfigurationWrapper) -> Unit,
    private val onRecord: () -> Unit,
    private val onStop: (StopCleanConfig) -> Unit,
) : LifecycleHandler {

    /**
     * IDLE holds only before the first start; stop returns to STARTED, never to IDLE.
     */
    private enum class State { IDLE, STARTED, RECORDING }

    @Volatile
    private var state = State.IDLE

    @Synchronized
    override fun isStarted(): Boolean = state != State.IDLE

    @Synchronized
    override fun isRecording(): Boolean = state == State.RECORDING

    @Synchronized
    override fun start(application: Application, configurationWrapper: ConfigurationWrapper) {
        if (state != State.IDLE) return
        // The callback runs before the state changes, so if it throws the state stays and a later
        // call runs it again.
        onStart(application, configurationWrapper)
        state = State.STARTED
    }

    @Synchronized
    override fun record() {
        if (state != State.STARTED) return
        onRecord()
        state = State.RECORDING
    }

    @Synchronized
    override fun stop(stopCleanConfig: StopCleanConfig) {
        // Works from STARTED as well as RECORDING, so a repeated stop calls onStop again.
        if (state == State.IDLE) return
        onStop(stopCleanConfig)
        state = State.STARTED
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
