/*
 * Builds composite use cases by wiring the data-access and serialization use cases from two
 * injected factories to the collaborators handed to the constructor. Each get method constructs a
 * new object on every call, and when a composite needs another composite it calls that getter, so
 * one call such as getSchedulerFlow builds a whole tree of fresh instances. Nothing is cached; the
 * only shared state is the seven constructor values, which every tree receives by reference.
 * Getters may be called in any order, but the getter call graph has no cycles and must stay that
 * way, since a getter that reached itself again would recurse without end.
 */
package com.dynatrace.android.sessionreplay.core.injection

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.connection.NetworkStatusProvider
import com.dynatrace.android.sessionreplay.core.executor.services.SessionStopHandler
import com.dynatrace.android.sessionreplay.core.manager.RetryManager
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandlerImpl
import com.dynatrace.android.sessionreplay.core.manager.SessionStopper
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackRageTapUseCase
import com.dynatrace.android.sessionreplay.core.usecases.flow.AppBackgroundedFlow
import com.dynatrace.android.sessionreplay.core.usecases.flow.CrashFlow
import com.dynatrace.android.sessionreplay.core.usecases.flow.NewSessionFlow
import com.dynatrace.android.sessionreplay.core.usecases.flow.SchedulerFlow
import com.dynatrace.android.sessionreplay.core.usecases.flow.StopFlow
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.FreeUpSpaceUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.GetAllActiveScreenshotIdsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.MoveScreenshotFromTmpUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.StoreScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.StoreScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CheckSessionExpiredUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanAllDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.LogSessionScreenshotCountUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.ProcessAllSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.ProcessOldSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.RefreshAllSessionsEndTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.RefreshSessionEndTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.RemoveInvalidSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionchunk.CreateSessionChunkUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.DeleteAllSyncDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncCurrentSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncSessionDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncSessionScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncSessionSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CheckSessionEmptyUseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CreateSyncJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.trim.TrimEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.trim.TrimSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.user.ProcessCrashUseCase
import com.dynatrace.android.sessionreplay.core.utils.TimeHelper
import com.dynatrace.android.sessionreplay.core.utils.TimeProvider

/**
 * Holds only the seven injected collaborators and never changes them, so use cases built from
 * separate getter calls still share the same configuration controller, network status provider,
 * stop handler, retry manager and time provider.
 */
internal class ComplexUseCaseFactory(
    private val dataAccessUseCaseFactory: DataAccessUseCaseFactory,
    private val serializationUseCaseFactory: SerializationUseCaseFactory,
    private val configurationController: ConfigurationController,
    private val networkStatusProvider: NetworkStatusProvider,
    private val sessionStopHandler: SessionStopHandler,
    private val retryManager: RetryManager,
    private val timeProvider: TimeProvider,
) {

    /**
     * Pairs the reader for all events with the reader for all screenshot jobs. Both are read as
     * properties of dataAccessUseCaseFactory, so whether they are the same objects across calls
     * depends on that factory, while the GetAllActiveScreenshotIdsUseCase itself is new each time.
     */
    fun getGetAllActiveScreenshotIdsUseCase(): GetAllActiveScreenshotIdsUseCase {
        // The two arguments are not named, so their order has to follow the constructor's
        // parameter order.
        return GetAllActiveScreenshotIdsUseCase(
            dataAccessUseCaseFactory.getAllEventsUseCase,
            dataAccessUseCaseFactory.getAllScreenshotJobsUseCase,
        )
    }

    /**
     * Builds its own GetAllActiveScreenshotIdsUseCase instead of receiving one. Every composite
     * that embeds purging therefore holds a separate instance: clean session, clean all data, free
     * up space, delete all sync data and purge session.
     */
    fun getPurgeScreenshotsUseCase(): PurgeScreenshotsUseCase {
        return PurgeScreenshotsUseCase(
            getAllActiveScreenshotIds = getGetAllActiveScreenshotIdsUseCase(),
            deleteAllScreenshots =
                dataAccessUseCaseFactory.deleteAllScreenshotsUseCase,
        )
    }

    /**
     * Combines the per-visit event reader, event deletion and log saving with a TrimEventsUseCase
     * that getTrimEventsUseCase builds with no arguments.
     */
    fun getTrimSessionUseCase(): TrimSessionUseCase {
        return TrimSessionUseCase(
            getEventsUseCase =
                dataAccessUseCaseFactory.getAllEventsByVisitIdUseCase,
            trimEventsUseCase = getTrimEventsUseCase(),
            deleteEventsUseCase = dataAccessUseCaseFactory.deleteEventsUseCase,
            saveLogUseCase = dataAccessUseCaseFactory.saveLogUseCase,
        )
    }

    /**
     * Wraps the injected timeProvider in a new TimeHelper on each call. configurationController is
     * passed as appConfig, so expiry checks read the same controller that chunk creation and job
     * syncing receive.
     */
    fun getCheckSessionExpiredUseCase(): CheckSessionExpiredUseCase {
        return CheckSessionExpiredUseCase(
            timeHelper = TimeHelper(timeProvider),
            appConfig = configurationController,
        )
    }

    /**
     * Used as a building block by invalid-session removal, StopFlow, crash processing and
     * free-up-space. Each of those gets its own CleanSessionUseCase with its own purge chain.
     */
    fun getCleanSessionUseCase(): CleanSessionUseCase {
        return CleanSessionUseCase(
            deleteSessionUseCase = dataAccessUseCaseFactory.deleteSessionUseCase,
            purgeScreenshotsUseCase = getPurgeScreenshotsUseCase(),
        )
    }

    /**
     * Gathers three per-session readers: events by visit id, data jobs and screenshot jobs.
     */
    fun getCheckSessionEmptyUseCase(): CheckSessionEmptyUseCase {
        return CheckSessionEmptyUseCase(
            getSessionEvents =
                dataAccessUseCaseFactory.getAllEventsByVisitIdUseCase,
            getSessionDataJobsUseCase = dataAccessUseCaseFactory.getSessionDataJobsUseCase,
            getSessionScreenshotJobsUseCase =
                dataAccessUseCaseFactory.getSessionScreenshotJobsUseCase,
        )
    }

    /**
     * Combines reading all sessions with the expiry check, the emptiness check and session
     * cleaning. Separate instances are built for ProcessOldSessionsUseCase and for SchedulerFlow.
     */
    fun getRemoveInvalidSessionsUseCase(): RemoveInvalidSessionsUseCase {
        return RemoveInvalidSessionsUseCase(
            getAllSessionsUseCase = dataAccessUseCaseFactory.getAllSessionsUseCase,
            cleanSessionUseCase = getCleanSessionUseCase(),
            checkSessionExpiredUseCase = getCheckSessionExpiredUseCase(),
            checkSessionEmptyUseCase = getCheckSessionEmptyUseCase(),
        )
    }

    /**
     * Passes a complete CreateSyncJobsUseCase next to the event reader and event deleter, so this
     * tree also holds a chunk creator and a screenshot job store.
     */
    fun getProcessAllSessionsUseCase(): ProcessAllSessionsUseCase {
        return ProcessAllSessionsUseCase(
            getAllSessionsUseCase = dataAccessUseCaseFactory.getAllSessionsUseCase,
            createSyncJobsUseCase = getCreateSyncJobsUseCase(),
            deleteEventsUseCase = dataAccessUseCaseFactory.deleteEventsUseCase,
            getAllEventsByVisitIdUseCase =
                dataAccessUseCaseFactory.getAllEventsByVisitIdUseCase,
        )
    }

    /**
     * All three arguments come from getter calls. One call therefore builds the refresh tree, the
     * removal tree (clean, expiry and emptiness checks) and the processing tree (sync job
     * creation) in full.
     */
    fun getProcessOldSessionsUseCase(): ProcessOldSessionsUseCase {
        return ProcessOldSessionsUseCase(
            refreshAllSessionsEndTimeUseCase = getRefreshAllSessionsEndTimeUseCase(),
            removeInvalidSessionsUseCase = getRemoveInvalidSessionsUseCase(),
            processAllSessionsUseCase = getProcessAllSessionsUseCase(),
        )
    }

    /**
     * Every RefreshAllSessionsEndTimeUseCase gets a new RefreshSessionEndTimeUseCase alongside the
     * all-sessions reader.
     */
    fun getRefreshAllSessionsEndTimeUseCase(): RefreshAllSessionsEndTimeUseCase {
        return RefreshAllSessionsEndTimeUseCase(
            getAllSessionsUseCase = dataAccessUseCaseFactory.getAllSessionsUseCase,
            refreshSessionEndTimeUseCase = getRefreshSessionEndTimeUseCase(),
        )
    }

    /**
     * Reads events by visit id and writes the session's last event time. Crash processing also
     * takes this use case directly.
     */
    fun getRefreshSessionEndTimeUseCase(): RefreshSessionEndTimeUseCase {
        return RefreshSessionEndTimeUseCase(
            getEventsUseCase =
                dataAccessUseCaseFactory.getAllEventsByVisitIdUseCase,
            updateSessionLastEventTimeUseCase =
                dataAccessUseCaseFactory.updateSessionLastEventTimeUseCase,
        )
    }

    /**
     * Combines three serializers from serializationUseCaseFactory with the event and log readers.
     * configurationController goes in as tenantConfiguration, the same object passed as appConfig
     * and to SyncJobsUseCase.
     */
    fun getCreateSessionChunkUseCase(): CreateSessionChunkUseCase {
        return CreateSessionChunkUseCase(
            getEventsUseCase =
                dataAccessUseCaseFactory.getAllEventsByVisitIdUseCase,
            serializeEventUseCase = serializationUseCaseFactory.serializeEventUseCase,
            serializeLogUseCase = serializationUseCaseFactory.serializeLogUseCase,
            getLogsByVisitIdUseCase = dataAccessUseCaseFactory.getLogsByVisitIdUseCase,
            serializeDeviceInfoUseCase =
                serializationUseCaseFactory.serializeDeviceInfoUseCase,
            tenantConfiguration = configurationController,
        )
    }

    /**
     * Wires screenshot job saving with reading and saving session images, all taken directly from
     * the data access factory.
     */
    fun getStoreScreenshotJobUseCase(): StoreScreenshotJobUseCase {
        return StoreScreenshotJobUseCase(
            saveScreenshotJobUseCase = dataAccessUseCaseFactory.saveScreenshotJobUseCase,
            getSessionImagesUseCase = dataAccessUseCaseFactory.getSessionImagesUseCase,
            saveSessionImageUseCase = dataAccessUseCaseFactory.saveSessionImageUseCase,
        )
    }

    /**
     * Reused by old-session processing and crash processing, and each of them gets its own
     * instance. Every instance builds a new screenshot job store and a new session chunk creator.
     */
    fun getCreateSyncJobsUseCase(): CreateSyncJobsUseCase {
        return CreateSyncJobsUseCase(
            getSessionUseCase = dataAccessUseCaseFactory.getSessionUseCase,
            saveDataJobUseCase = dataAccessUseCaseFactory.saveDataJobUseCase,
            storeScreenshotJobUseCase = getStoreScreenshotJobUseCase(),
            buildDataBeaconsUseCase = serializationUseCaseFactory.buildDataBeaconsUseCase,
            createSessionChunkUseCase = getCreateSessionChunkUseCase(),
        )
    }

    /**
     * Receives its own SessionErrorHandler and also a SyncSessionScreenshotJobsUseCase that builds
     * another one. One SyncCurrentSessionUseCase therefore holds two distinct handler objects,
     * both bound to the same retryManager.
     */
    fun getSyncCurrentSessionUseCase(): SyncCurrentSessionUseCase {
        return SyncCurrentSessionUseCase(
            getSessionUseCase = dataAccessUseCaseFactory.getSessionUseCase,
            updateSessionLastEventTimeUseCase =
                dataAccessUseCaseFactory.updateSessionLastEventTimeUseCase,
            checkSessionExpiredUseCase = getCheckSessionExpiredUseCase(),
            setSessionPartiallySentUseCase =
                dataAccessUseCaseFactory.setSessionPartiallySentUseCase,
            buildDataBeaconsUseCase = serializationUseCaseFactory.buildDataBeaconsUseCase,
            createSessionChunkUseCase = getCreateSessionChunkUseCase(),
            sendBeaconUseCase = dataAccessUseCaseFactory.sendBeaconUseCase,
            deleteEventsUseCase = dataAccessUseCaseFactory.deleteEventsUseCase,
            storeScreenshotJobUseCase = getStoreScreenshotJobUseCase(),
            saveDataJobUseCase = dataAccessUseCaseFactory.saveDataJobUseCase,
            syncSessionScreenshotJobsUseCase = getSyncSessionScreenshotJobsUseCase(),
            sessionErrorHandler = getSessionErrorHandler(),
        )
    }

    /**
     * The FreeUpSpaceUseCase passed here carries a SessionStopper, so the screenshot storing path
     * is wired to reach the injected sessionStopHandler.
     */
    fun getStoreScreenshotUseCase(): StoreScreenshotUseCase {
        return StoreScreenshotUseCase(
            saveScreenshotUseCase = dataAccessUseCaseFactory.saveScreenshotUseCase,
            freeUpSpaceUseCase = getFreeUpSpaceUseCase(),
            saveLogUseCase = dataAccessUseCaseFactory.saveLogUseCase,
        )
    }

    /**
     * Places getStoreScreenshotUseCase between the temporary-screenshot reader and the
     * temporary-screenshot deleter.
     */
    fun getMoveScreenshotFromTmpUseCase(): MoveScreenshotFromTmpUseCase {
        return MoveScreenshotFromTmpUseCase(
            getTmpScreenshotUseCase = dataAccessUseCaseFactory.getTmpScreenshotUseCase,
            storeScreenshotUseCase = getStoreScreenshotUseCase(),
            deleteTmpScreenshotUseCase = dataAccessUseCaseFactory.deleteTmpScreenshotUseCase,
        )
    }

    /**
     * The chain runs from event tracking to moving the temporary screenshot, then storing the
     * screenshot, then freeing up space. One TrackEventUseCase graph therefore contains a full
     * clean-session and purge chain and a SessionStopper.
     */
    fun getTrackEventUseCase(): TrackEventUseCase {
        return TrackEventUseCase(
            saveEventUseCase = dataAccessUseCaseFactory.saveEventUseCase,
            getSessionUseCase = dataAccessUseCaseFactory.getSessionUseCase,
            moveScreenshotFromTmpUseCase = getMoveScreenshotFromTmpUseCase(),
        )
    }

    /**
     * Takes only a SyncJobsUseCase, so its whole dependency set comes from getSyncJobsUseCase,
     * including three SessionErrorHandler instances.
     */
    fun getAppBackgroundedFlow(): AppBackgroundedFlow {
        return AppBackgroundedFlow(getSyncJobsUseCase())
    }

    /**
     * Combines deleting all sessions and self-monitoring cleanup with a purge chain of its own.
     */
    fun getCleanAllDataUseCase(): CleanAllDataUseCase {
        return CleanAllDataUseCase(
            deleteAllSessionsUseCase = dataAccessUseCaseFactory.deleteAllSessionsUseCase,
            purgeScreenshotsUseCase = getPurgeScreenshotsUseCase(),
            cleanSelfMonitoringUseCase = dataAccessUseCaseFactory.cleanSelfMonitoringUseCase,
        )
    }

    /**
     * Holds both the all-data cleaner and the single-session cleaner. Each one builds its own
     * PurgeScreenshotsUseCase, so this StopFlow holds two purge instances.
     */
    fun getStopFlow(): StopFlow {
        return StopFlow(
            cleanAllDataUseCase = getCleanAllDataUseCase(),
            cleanSessionUseCase = getCleanSessionUseCase(),
        )
    }

    /**
     * Returns a new SessionStopper on every call, and all of them wrap the one sessionStopHandler
     * given to the constructor.
     */
    fun getSessionStopper(): SessionStopper {
        return SessionStopper(sessionStopHandler = sessionStopHandler)
    }

    /**
     * Combines old-session processing and job syncing with the session saver. Both composites are
     * built fresh here, apart from those used by other flows.
     */
    fun getNewSessionFlow(): NewSessionFlow {
        return NewSessionFlow(
            processOldSessionsUseCase = getProcessOldSessionsUseCase(),
            syncJobsUseCase = getSyncJobsUseCase(),
            saveSessionUseCase = dataAccessUseCaseFactory.saveSessionUseCase,
        )
    }

    /**
     * Takes nine collaborators. PurgeSessionUseCase and CleanSessionUseCase each build separate
     * purge chains, and CreateSyncJobsUseCase brings its own chunk creator.
     */
    fun getProcessCrashUseCase(): ProcessCrashUseCase {
        return ProcessCrashUseCase(
            purgeSessionUseCase = getPurgeSessionUseCase(),
            createSyncJobsUseCase = getCreateSyncJobsUseCase(),
            getSessionUseCase = dataAccessUseCaseFactory.getSessionUseCase,
            cleanSessionUseCase = getCleanSessionUseCase(),
            deleteEventsUseCase = dataAccessUseCaseFactory.deleteEventsUseCase,
            setSessionCrashedUseCase = dataAccessUseCaseFactory.setSessionCrashedUseCase,
            refreshSessionEndTimeUseCase = getRefreshSessionEndTimeUseCase(),
            getAllEventsByVisitIdUseCase =
                dataAccessUseCaseFactory.getAllEventsByVisitIdUseCase,
            logSessionScreenshotCountUseCase = getLogSessionScreenshotCountUseCase(),
        )
    }

    /**
     * Pairs crash processing with a SyncJobsUseCase. It is the same type that the scheduler,
     * background and new-session flows use, but a distinct instance.
     */
    fun getCrashFlow(): CrashFlow {
        return CrashFlow(
            processCrashUseCase = getProcessCrashUseCase(),
            syncJobsUseCase = getSyncJobsUseCase(),
        )
    }

    /**
     * Has no dependencies, yet a new instance is still returned per call.
     */
    fun getTrimEventsUseCase(): TrimEventsUseCase {
        return TrimEventsUseCase()
    }

    /**
     * Combines the all-sessions reader, the image-fits check, session cleaning, purging and a
     * SessionStopper. Cleaning and purging build separate PurgeScreenshotsUseCase objects, so one
     * FreeUpSpaceUseCase holds two of them.
     */
    fun getFreeUpSpaceUseCase(): FreeUpSpaceUseCase {
        return FreeUpSpaceUseCase(
            getAllSessionsUseCase = dataAccessUseCaseFactory.getAllSessionsUseCase,
            cleanSessionUseCase = getCleanSessionUseCase(),
            sessionStopper = getSessionStopper(),
            checkImageCanFitUseCase = dataAccessUseCaseFactory.checkImageCanFitUseCase,
            purgeScreenshotsUseCase = getPurgeScreenshotsUseCase(),
        )
    }

    /**
     * Returns the SessionErrorHandler interface type while building SessionErrorHandlerImpl. Every
     * handler gets its own DeleteAllSyncDataUseCase and SessionStopper but the same injected
     * retryManager object.
     */
    fun getSessionErrorHandler(): SessionErrorHandler {
        return SessionErrorHandlerImpl(
            deleteAllSyncDataUseCase = getDeleteAllSyncDataUseCase(),
            sessionStopper = getSessionStopper(),
            retryManager = retryManager,
        )
    }

    /**
     * Combines deleting all data jobs and all screenshot jobs with a new purge chain.
     */
    fun getDeleteAllSyncDataUseCase(): DeleteAllSyncDataUseCase {
        return DeleteAllSyncDataUseCase(
            deleteAllDataJobsUseCase =
                dataAccessUseCaseFactory.deleteAllDataJobsUseCase,
            deleteAllScreenshotJobsUseCase =
                dataAccessUseCaseFactory.deleteAllScreenshotJobsUseCase,
            purgeScreenshotsUseCase = getPurgeScreenshotsUseCase(),
        )
    }

    /**
     * Pairs a new TrimSessionUseCase with a new PurgeScreenshotsUseCase. Crash processing is the
     * only caller.
     */
    fun getPurgeSessionUseCase(): PurgeSessionUseCase {
        return PurgeSessionUseCase(
            trimSessionUseCase = getTrimSessionUseCase(),
            purgeScreenshotsUseCase = getPurgeScreenshotsUseCase(),
        )
    }

    /**
     * Built with no arguments, like TrimEventsUseCase.
     */
    fun getLogSessionScreenshotCountUseCase(): LogSessionScreenshotCountUseCase {
        return LogSessionScreenshotCountUseCase()
    }

    /**
     * Builds both SyncJobsUseCase and SyncCurrentSessionUseCase, so one SchedulerFlow contains
     * five SessionErrorHandlerImpl objects. Three come through SyncJobsUseCase (data job,
     * screenshot jobs, self-monitoring) and two through SyncCurrentSessionUseCase (its own and its
     * screenshot jobs').
     */
    fun getSchedulerFlow(): SchedulerFlow {
        return SchedulerFlow(
            removeInvalidSessionsUseCase = getRemoveInvalidSessionsUseCase(),
            syncJobsUseCase = getSyncJobsUseCase(),
            syncCurrentSessionUseCase = getSyncCurrentSessionUseCase(),
        )
    }

    /**
     * Combines reading screenshot jobs, loading screenshots, building image beacons, sending and
     * deleting jobs with a new error handler. It is built both inside SyncJobsUseCase and inside
     * SyncCurrentSessionUseCase.
     */
    fun getSyncSessionScreenshotJobsUseCase(): SyncSessionScreenshotJobsUseCase {
        return SyncSessionScreenshotJobsUseCase(
            sessionScreenshotJobsUseCase =
                dataAccessUseCaseFactory.getSessionScreenshotJobsUseCase,
            screenshotUseCase = dataAccessUseCaseFactory.getScreenshotUseCase,
            imageBeaconsUseCase = serializationUseCaseFactory.buildImageBeaconsUseCase,
            sendBeaconUseCase = dataAccessUseCaseFactory.sendBeaconUseCase,
            deleteScreenshotJobUseCase = dataAccessUseCaseFactory.deleteScreenshotJobUseCase,
            sessionErrorHandler = getSessionErrorHandler(),
        )
    }

    /**
     * Handles one data job at a time, with beacon sending, job deletion and its own error handler.
     */
    fun getSyncDataJobUseCase(): SyncDataJobUseCase {
        return SyncDataJobUseCase(
            sendBeaconUseCase = dataAccessUseCaseFactory.sendBeaconUseCase,
            deleteDataJobUseCase = dataAccessUseCaseFactory.deleteDataJobUseCase,
            sessionErrorHandler = getSessionErrorHandler(),
        )
    }

    /**
     * Reads a session's data jobs and hands them to a new SyncDataJobUseCase.
     */
    fun getSyncSessionDataJobsUseCase(): SyncSessionDataJobsUseCase {
        return SyncSessionDataJobsUseCase(
            getSessionDataJobsUseCase = dataAccessUseCaseFactory.getSessionDataJobsUseCase,
            syncDataJobUseCase = getSyncDataJobUseCase(),
        )
    }

    /**
     * Combines the self-monitoring reader, beacon builder, deleter and sender with its own error
     * handler. The beacon is built through serializationUseCaseFactory.
     */
    fun getSyncSessionSelfMonitoringDataUseCase(): SyncSessionSelfMonitoringDataUseCase {
        return SyncSessionSelfMonitoringDataUseCase(
            sessionSelfMonitoringDataUseCase =
                dataAccessUseCaseFactory.getSessionSelfMonitoringDataUseCase,
            selfMonitoringBeaconUseCase =
                serializationUseCaseFactory.buildSelfMonitoringBeaconUseCase,
            deleteSelfMonitoringDataUseCase =
                dataAccessUseCaseFactory.deleteSelfMonitoringDataUseCase,
            sendBeaconUseCase = dataAccessUseCaseFactory.sendBeaconUseCase,
            sessionErrorHandler = getSessionErrorHandler(),
        )
    }

    /**
     * Each call builds three sync sub-use cases, each with its own SessionErrorHandler. It also
     * passes networkStatusProvider, so sync code is wired to the injected network status.
     */
    fun getSyncJobsUseCase(): SyncJobsUseCase {
        // The configuration controller fills two constructor parameters.
        return SyncJobsUseCase(
            dataAccessUseCaseFactory.getAllSessionsUseCase,
            getSyncSessionDataJobsUseCase(),
            getSyncSessionScreenshotJobsUseCase(),
            getSyncSessionSelfMonitoringDataUseCase(),
            dataAccessUseCaseFactory.setSessionPartiallySentUseCase,
            networkStatusProvider,
            configurationController,
            configurationController,
        )
    }

    /**
     * Uses only data access: it reads events between two system times and updates rage-tap
     * touches. Nothing composite is built here.
     */
    fun getTrackRageTapUseCase(): TrackRageTapUseCase {
        return TrackRageTapUseCase(
            getEventsBetweenSystemTimesUseCase =
                dataAccessUseCaseFactory.getAllEventsBetweenSystemTimesUseCase,
            updateRageTapTouchesUseCase =
                dataAccessUseCaseFactory.updateRageTapTouchesUseCase,
        )
    }
}
