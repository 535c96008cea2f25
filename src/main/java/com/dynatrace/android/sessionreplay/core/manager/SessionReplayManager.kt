/*
 * Runs the session replay agent as one shared singleton, so the tracking state and task manager
 * below are single instances shared by the scheduler, the crash handler, the configuration handler
 * and the events observer. The lifecycle state machine's onStart block wires everything:
 * application context, injections, saved agent configuration, app state listener, events observer
 * and crash listener. onRecord and onStop then only connect or disconnect tracking and crash
 * catching, and both read objects created in onStart. Work is not done inline: each step builds a
 * task and enqueues it on the task manager with the application context through execute.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import android.content.Context

import com.dynatrace.android.agent.crash.CrashCatcher
import com.dynatrace.android.lifecycle.appstate.ApplicationStateListener
import com.dynatrace.android.lifecycle.appstate.ApplicationStateTracker
import com.dynatrace.android.lifecycle.callback.ActivityComponentIdentifier
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationControllerProvider
import com.dynatrace.android.sessionreplay.core.executor.appBackgroundedFlowTask
import com.dynatrace.android.sessionreplay.core.executor.saveAgentConfigTask
import com.dynatrace.android.sessionreplay.core.executor.stopFlowTask
import com.dynatrace.android.sessionreplay.core.executor.trackRageTap
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.executor.TaskManagerImpl
import com.dynatrace.android.sessionreplay.core.injection.AgentInjection
import com.dynatrace.android.sessionreplay.core.manager.listeners.SessionReplayCrashListener
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.core.observer.EventsObserver
import com.dynatrace.android.sessionreplay.core.observer.TrackingObserverProvider
import com.dynatrace.android.sessionreplay.core.scheduler.SyncSchedulerCoroutines
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveAgentConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackRageTapUseCase
import com.dynatrace.android.sessionreplay.core.utils.DiceSimulatorImpl
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfoHelper
import com.dynatrace.android.sessionreplay.data.screenshots.hashing.MD5ByteArrayHasher
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Entry point of the session replay agent. Drives the lifecycle state machine, sets up the
 * tracking chain and crash catching, and executes tasks with the application context.
 */
object SessionReplayManager : ContextExecutor, CoroutineScope {
    /**
     * Assigned only in onStart, so calling execute or executeWithCoroutine before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    private val taskManager: TaskManager = TaskManagerImpl()
    private val trackingState = TrackingState()
    /**
     * Takes this object as its CoroutineScope; the app state listener starts it on foreground and
     * stops it on background.
     */
    private val syncScheduler = SyncSchedulerCoroutines(this, taskManager, trackingState)
    /**
     * Empty until onStart stores the configuration controller in it.
     */
    private val configurationControllerProvider = ConfigurationControllerProvider()
    /**
     * Empty until onStart stores the events observer, which onRecord then subscribes to
     * TrackingManager.
     */
    private val trackingObserverProvider = TrackingObserverProvider()
    /**
     * Built eagerly, but only wrapped into crashListener and registered later, in onStart and
     * onRecord.
     */
    private val crashHandler = CrashHandlerImpl(this, trackingState, taskManager)
    /**
     * Assigned in onStart; onRecord registers and onStop unregisters this same instance, so both
     * need onStart to have run first.
     */
    private lateinit var crashListener: SessionReplayCrashListener
    /**
     * Gets activity events only after onStart registers it as activity lifecycle callbacks, and
     * reports them as background and foreground changes.
     */
    private val appStateTracker = ApplicationStateTracker(ActivityComponentIdentifier())
    /**
     * Shares this object's tracking state and task manager, and uses this package's
     * SessionStateCalculatorImpl and SrParamCalculatorImpl to turn configuration into a session
     * state and an SR parameter string.
     */
    @get:JvmName("getConfigHandler\$agent_release")
    internal val configHandler: ConfigurationHandler =
        ConfigurationHandlerImpl(
            this,
            trackingState,
            taskManager,
            DeviceResolutionProviderImpl(),
            SessionStateConfiguration.Builder(DiceSimulatorImpl()),
            SessionStateCalculatorImpl(),
            SrParamCalculatorImpl(),
        )
    /**
     * Holds three blocks: onStart does the one-time setup, onRecord connects tracking and crash
     * catching, onStop disconnects them and enqueues the stop flow.
     */
    @get:JvmName("getLifecycleHandler\$agent_release")
    internal val lifecycleHandler: LifecycleStateMachine =
        lifecycleStateMachine {
            // start state of lifecycle state machine. Application was started
            onStart { application, config ->
                // Application Context
                appContext = application.applicationContext
                // activate all injections
                AgentInjection.init(appContext)
                // Logging
                DTLogger.shared.enableLogs(config.loggingEnabled)
                // Save the agent configuration via a task.
                val params =
                    SaveAgentConfigurationUseCase.Params(
                        config.appId,
                        config.beaconUrl,
                        config.loggingEnabled,
                        config.certificateValidation,
                    )
                // Inside with, this is the save task, so the task itself is enqueued; it is the
                // application context assigned a few lines above.
                with(saveAgentConfigTask(params)) {
                    execute { taskManager.enqueueTask(it, this) }
                }
                // Configuration Controller
                val configController = ConfigurationController(application)
                configurationControllerProvider.configurationController = configController
                // App State Tracking
                appStateTracker.registerAppStateListener(
                    object : ApplicationStateListener {
                        // The background flow task is enqueued first, then periodic syncing stops
                        // until the next foreground.
                        override fun onBackground() {
                            execute { taskManager.enqueueTask(it, appBackgroundedFlowTask()) }
                            syncScheduler.stop()
                        }

                        override fun onForeground() {
                            // restart scheduling
                            syncScheduler.start()
                        }
                    },
                )
                // The listener is registered on the tracker before the tracker is hooked into the
                // activity lifecycle.
                application.registerActivityLifecycleCallbacks(appStateTracker)
                // tracking observer creation
                with(ScreenshotInfoHelper(MD5ByteArrayHasher())) {
                    // Inside this with block, this is the ScreenshotInfoHelper; the manager itself
                    // is passed as this@SessionReplayManager.
                    val saveTempScreenshotUseCase =
                        AgentInjection.get().dataAccessUseCaseFactory.saveTmpScreenshotUseCase

                    // Built with the shared tracking state and task manager, so tracked events
                    // reach the same queue as the lifecycle tasks.
                    val currentTrackingObserver =
                        EventsObserver(
                            this@SessionReplayManager,
                            trackingState,
                            taskManager,
                            this,
                            saveTempScreenshotUseCase,
                        )
                    trackingObserverProvider.trackingObserver = currentTrackingObserver
                }
                // Wraps crashHandler, which holds the same tracking state and task manager.
                crashListener = SessionReplayCrashListener(crashHandler)
                // Tracking manager initialization
                TrackingManager.init(application)
                DTLogger.shared.info("Session replay agent started.")
            }
            // Subscribes the observer stored by onStart; it is read from the provider, so it must
            // already have been set.
            onRecord {
                TrackingManager.subscribe(trackingObserverProvider.trackingObserver)
                CrashCatcher.registerUncaughtExceptionListener(crashListener)
                DTLogger.shared.info("Session replay agent working.")
            }
            onStop {
                // 1, disconnect tracking and crash catching
                TrackingManager.unsubscribe()
                CrashCatcher.unregisterUncaughtExceptionListener(crashListener)
                // 2, enqueue the stop flow task for the current visit
                val stopTask = stopFlowTask(it, trackingState.currentVisitId)
                // The stop task is built outside this lambda because here it is the Context and
                // hides the onStop parameter; the visit id is read at the moment of stopping.
                execute { taskManager.enqueueTask(it, stopTask) }
                DTLogger.shared.info("Session replay agent stopped.")
            }
        }

    /**
     * Coroutine context for the agent's work: the IO dispatcher with a new Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    /**
     * Runs the block with the application context.
     */
    override fun execute(block: (Context) -> Unit) {
        // Runs synchronously on the caller's thread with the context set in onStart.
        block(appContext)
    }

    /**
     * Passes this object as the scope, whose context is the IO dispatcher with a Job created on
     * each read of coroutineContext.
     */
    override fun executeWithCoroutine(block: (Context, CoroutineScope) -> Unit) {
        block(appContext, this)
    }

    /**
     * Times and the touch count are passed through unchanged to the rage tap task.
     */
    fun onRageTap(
        systemStartTime: Long,
        systemEndTime: Long,
        numOfTouches: Int,
    ) {
        // The task is built here and enqueued with the application context, so this also needs
        // onStart to have run.
        val rageTapTask = trackRageTap(TrackRageTapUseCase.Params(systemStartTime, systemEndTime, numOfTouches))
        execute { taskManager.enqueueTask(it, rageTapTask) }
    }

    /**
     * Forwards the flag to TrackingManager's configuration API; nothing is stored in this object.
     */
    internal fun setPixelCopyEnabled(pixelCopyEnabled: Boolean) {
        TrackingManager.configurationApi.setPixelCopyEnabled(pixelCopyEnabled)
    }
}
