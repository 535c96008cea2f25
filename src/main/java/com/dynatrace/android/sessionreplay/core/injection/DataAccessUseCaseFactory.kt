/*
 * Builds the core data-access use cases from the repositories, configuration controller, API
 * service and retry manager handed in at construction. Every public property is a computed getter,
 * so each read constructs a new use case object and nothing is cached between reads. Only the
 * injected dependencies are shared, so all use cases built over the same repository work against
 * that one repository instance. A caller that needs a stable instance should read the property
 * once and keep the result. Several getters read other getters, most often saveLogUseCase, so
 * those use cases each receive their own fresh logging use case.
 */
package com.dynatrace.android.sessionreplay.core.injection

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.connection.DynatraceAPIService
import com.dynatrace.android.sessionreplay.core.manager.RetryManager
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveAgentConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveTransmissionModeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.DeleteAllDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.DeleteDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.GetSessionDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.SaveDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsBetweenSystemTimesUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.SaveEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.UpdateRageTapTouchesUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.GetLogsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.CheckImageCanFitUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.DeleteAllScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.DeleteScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.GetScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.SaveScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.DeleteAllScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.DeleteScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetAllScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetSessionScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.SaveScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.CleanSelfMonitoringUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.DeleteSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.GetSessionSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.DeleteAllSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.DeleteSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetAllSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SaveSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionCrashedUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionPartiallySentUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionLastEventTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionStateUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionimage.GetSessionImagesUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionimage.SaveSessionImageUseCase
import com.dynatrace.android.sessionreplay.data.repositories.DataJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository
import com.dynatrace.android.sessionreplay.data.repositories.LogRepository
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.SelfMonitoringRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionImageRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository

/**
 * The dependencies are fixed for the life of the factory, so swapping a repository means building
 * a new factory. Two ImageRepository parameters are taken: imageRepository backs the regular
 * screenshot use cases and tmpImageRepository backs the Tmp variants. Passing the same object for
 * both would make the two sets read and write one store.
 */
internal class DataAccessUseCaseFactory(
    private val dataJobRepository: DataJobRepository,
    private val screenshotJobRepository: ScreenshotJobRepository,
    private val sessionImageRepository: SessionImageRepository,
    private val sessionRepository: SessionRepository,
    private val eventRepository: EventRepository,
    private val logRepository: LogRepository,
    private val imageRepository: ImageRepository,
    private val tmpImageRepository: ImageRepository,
    private val selfMonitoringRepository: SelfMonitoringRepository,
    private val apiService: DynatraceAPIService,
    private val configurationController: ConfigurationController,
    private val retryManager: RetryManager,
) {

    /**
     * A new SaveScreenshotUseCase on every read, writing to imageRepository.
     * saveTmpScreenshotUseCase is the same class bound to tmpImageRepository instead.
     */
    val saveScreenshotUseCase: SaveScreenshotUseCase
        get() = SaveScreenshotUseCase(
            imageRepository = imageRepository,
        )

    /**
     * Reads saveLogUseCase through its getter each time this getter runs, so every
     * GetScreenshotUseCase gets its own SaveLogUseCase. All of those logging instances still share
     * the one logRepository.
     */
    val getScreenshotUseCase: GetScreenshotUseCase
        get() = GetScreenshotUseCase(
            imageRepository = imageRepository,
            saveLogUseCase = saveLogUseCase,
        )

    val deleteAllScreenshotsUseCase: DeleteAllScreenshotsUseCase
        get() = DeleteAllScreenshotsUseCase(
            imageRepository = imageRepository,
        )

    /**
     * Same class as saveScreenshotUseCase but bound to tmpImageRepository. Provided the two
     * repositories are distinct objects, images saved here are reachable only through the other
     * getters bound to tmpImageRepository, not through getScreenshotUseCase.
     */
    val saveTmpScreenshotUseCase: SaveScreenshotUseCase
        get() = SaveScreenshotUseCase(
            imageRepository = tmpImageRepository,
        )
    /**
     * Mirrors getScreenshotUseCase, pairing tmpImageRepository with a fresh SaveLogUseCase.
     */
    val getTmpScreenshotUseCase: GetScreenshotUseCase
        get() = GetScreenshotUseCase(
            imageRepository = tmpImageRepository,
            saveLogUseCase = saveLogUseCase,
        )

    /**
     * Binds DeleteScreenshotUseCase to tmpImageRepository, the same store used by
     * saveTmpScreenshotUseCase and getTmpScreenshotUseCase.
     */
    val deleteTmpScreenshotUseCase: DeleteScreenshotUseCase
        get() = DeleteScreenshotUseCase(
            imageRepository = tmpImageRepository,
        )

    /**
     * Bound to imageRepository, the store that saveScreenshotUseCase writes to, not to
     * tmpImageRepository.
     */
    val checkImageCanFitUseCase: CheckImageCanFitUseCase
        get() = CheckImageCanFitUseCase(
            imageRepository = imageRepository,
        )

    /**
     * The four data-job getters share dataJobRepository. Each read still constructs a separate
     * object, so two reads of one property never return the same instance.
     */
    val saveDataJobUseCase: SaveDataJobUseCase
        get() = SaveDataJobUseCase(
            dataJobRepository = dataJobRepository,
        )

    val deleteDataJobUseCase: DeleteDataJobUseCase
        get() = DeleteDataJobUseCase(
            dataJobRepository = dataJobRepository,
        )

    val deleteAllDataJobsUseCase: DeleteAllDataJobsUseCase
        get() = DeleteAllDataJobsUseCase(
            dataJobRepository = dataJobRepository,
        )

    val getSessionDataJobsUseCase: GetSessionDataJobsUseCase
        get() = GetSessionDataJobsUseCase(
            dataJobRepository = dataJobRepository,
        )
    /**
     * The screenshot-job getters follow the same pattern over screenshotJobRepository, a parameter
     * separate from both image repositories.
     */
    val saveScreenshotJobUseCase: SaveScreenshotJobUseCase
        get() = SaveScreenshotJobUseCase(
            screenshotJobRepository = screenshotJobRepository,
        )
    val deleteScreenshotJobUseCase: DeleteScreenshotJobUseCase
        get() = DeleteScreenshotJobUseCase(
            screenshotJobRepository = screenshotJobRepository,
        )
    val deleteAllScreenshotJobsUseCase: DeleteAllScreenshotJobsUseCase
        get() = DeleteAllScreenshotJobsUseCase(
            screenshotJobRepository = screenshotJobRepository,
        )
    val getAllScreenshotJobsUseCase: GetAllScreenshotJobsUseCase
        get() = GetAllScreenshotJobsUseCase(
            screenshotJobRepository = screenshotJobRepository,
        )
    val getSessionScreenshotJobsUseCase: GetSessionScreenshotJobsUseCase
        get() = GetSessionScreenshotJobsUseCase(
            screenshotJobRepository = screenshotJobRepository,
        )
    /**
     * Session images go through sessionImageRepository, whose type differs from ImageRepository,
     * so these two getters never touch imageRepository or tmpImageRepository.
     */
    val saveSessionImageUseCase: SaveSessionImageUseCase
        get() = SaveSessionImageUseCase(
            sessionImageRepository = sessionImageRepository,
        )

    val getSessionImagesUseCase: GetSessionImagesUseCase
        get() = GetSessionImagesUseCase(
            sessionImageRepository = sessionImageRepository,
        )

    /**
     * The session getters from here through setSessionCrashedUseCase, except
     * updateRageTapTouchesUseCase, all wrap the one sessionRepository. Their saves, deletes and
     * updates therefore act on the same repository instance.
     */
    val saveSessionUseCase: SaveSessionUseCase
        get() = SaveSessionUseCase(
            sessionRepository = sessionRepository,
        )

    val deleteSessionUseCase: DeleteSessionUseCase
        get() = DeleteSessionUseCase(
            sessionRepository = sessionRepository,
        )

    val deleteAllSessionsUseCase: DeleteAllSessionsUseCase
        get() = DeleteAllSessionsUseCase(
            sessionRepository = sessionRepository,
        )

    val getAllSessionsUseCase: GetAllSessionsUseCase
        get() = GetAllSessionsUseCase(
            sessionRepository = sessionRepository,
        )

    /**
     * The only session getter given a logging dependency. Its parameter is named logUseCase rather
     * than saveLogUseCase, and it receives a fresh SaveLogUseCase on every read.
     */
    val getSessionUseCase: GetSessionUseCase
        get() = GetSessionUseCase(
            sessionRepository = sessionRepository,
            logUseCase = saveLogUseCase,
        )

    val updateSessionStateUseCase: UpdateSessionStateUseCase
        get() = UpdateSessionStateUseCase(
            sessionRepository = sessionRepository,
        )
    val updateSessionVisitIdUseCase: UpdateSessionVisitIdUseCase
        get() = UpdateSessionVisitIdUseCase(
            sessionRepository = sessionRepository,
        )

    /**
     * Although it sits among the session getters, this use case is built on eventRepository, so it
     * reaches events rather than sessions.
     */
    val updateRageTapTouchesUseCase: UpdateRageTapTouchesUseCase
        get() = UpdateRageTapTouchesUseCase(
            repository = eventRepository,
        )

    val updateSessionLastEventTimeUseCase: UpdateSessionLastEventTimeUseCase
        get() = UpdateSessionLastEventTimeUseCase(
            sessionRepository = sessionRepository,
        )

    val setSessionPartiallySentUseCase: SetSessionPartiallySentUseCase
        get() = SetSessionPartiallySentUseCase(
            sessionRepository = sessionRepository,
        )
    val setSessionCrashedUseCase: SetSessionCrashedUseCase
        get() = SetSessionCrashedUseCase(
            sessionRepository = sessionRepository,
        )

    /**
     * The four configuration getters all receive the same configurationController. Three name the
     * argument configController and saveServerConfigurationUseCase names it
     * configurationController. These named arguments must match each constructor's parameter name
     * or the code will not compile.
     */
    val saveServerIdUseCase: SaveServerIdUseCase
        get() = SaveServerIdUseCase(
            configController = configurationController,
        )

    val saveServerConfigurationUseCase: SaveServerConfigurationUseCase
        get() = SaveServerConfigurationUseCase(
            configurationController = configurationController,
        )

    val saveTransmissionModeUseCase: SaveTransmissionModeUseCase
        get() = SaveTransmissionModeUseCase(
            configController = configurationController,
        )

    val saveAgentConfigurationUseCase: SaveAgentConfigurationUseCase
        get() = SaveAgentConfigurationUseCase(
            configController = configurationController,
        )

    /**
     * Takes eventRepository plus a fresh SaveLogUseCase from the getter below, the same pairing
     * that getSessionUseCase uses.
     */
    val saveEventUseCase: SaveEventUseCase
        get() = SaveEventUseCase(
            repository = eventRepository,
            logUseCase = saveLogUseCase,
        )

    /**
     * The one place this factory builds SaveLogUseCase. getScreenshotUseCase,
     * getTmpScreenshotUseCase, getSessionUseCase and saveEventUseCase all read it, so changing its
     * construction changes the logging dependency of all four.
     */
    val saveLogUseCase: SaveLogUseCase
        get() = SaveLogUseCase(logRepository = logRepository)

    val getLogsByVisitIdUseCase: GetLogsByVisitIdUseCase
        get() = GetLogsByVisitIdUseCase(
            logRepository = logRepository,
        )

    /**
     * The event reads and deletes below share eventRepository with saveEventUseCase and
     * updateRageTapTouchesUseCase.
     */
    val getAllEventsUseCase: GetAllEventsUseCase
        get() = GetAllEventsUseCase(
            repository = eventRepository,
        )
    val getAllEventsByVisitIdUseCase: GetAllEventsByVisitIdUseCase
        get() = GetAllEventsByVisitIdUseCase(
            repository = eventRepository,
        )

    val getAllEventsBetweenSystemTimesUseCase: GetAllEventsBetweenSystemTimesUseCase
        get() = GetAllEventsBetweenSystemTimesUseCase(
            repository = eventRepository,
        )

    val deleteEventsUseCase: DeleteEventsUseCase
        get() = DeleteEventsUseCase(
            repository = eventRepository,
        )

    /**
     * The three self-monitoring getters, including cleanSelfMonitoringUseCase, wrap the same
     * selfMonitoringRepository.
     */
    val getSessionSelfMonitoringDataUseCase: GetSessionSelfMonitoringDataUseCase
        get() = GetSessionSelfMonitoringDataUseCase(
            selfMonitoringRepository = selfMonitoringRepository,
        )

    val deleteSelfMonitoringDataUseCase: DeleteSelfMonitoringDataUseCase
        get() = DeleteSelfMonitoringDataUseCase(
            selfMonitoringRepository = selfMonitoringRepository,
        )

    val cleanSelfMonitoringUseCase: CleanSelfMonitoringUseCase
        get() = CleanSelfMonitoringUseCase(selfMonitoringRepository = selfMonitoringRepository)

    /**
     * The only getter given apiService and retryManager. apiService is passed under the parameter
     * name apiClient. Both are held fields of this factory, so every SendBeaconUseCase built here
     * shares one retryManager instance.
     */
    val sendBeaconUseCase: SendBeaconUseCase
        get() = SendBeaconUseCase(
            apiClient = apiService,
            retryManager = retryManager,
        )
}
