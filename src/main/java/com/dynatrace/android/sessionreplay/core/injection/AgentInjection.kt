/*
 * Builds, once per process, the object graph the agent uses. It holds repositories over the
 * database and local image storage, a REST-backed API service, use-case factories, a task executor
 * and a shared SessionStopHandler. init must be called with a Context before get(). Later init
 * calls are ignored, so the graph is built from the first Context passed. The private constructor
 * lets only init create the instance, and callers reach its parts through get().
 */
package com.dynatrace.android.sessionreplay.core.injection

import android.content.Context

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.connection.NetworkStatusProvider
import com.dynatrace.android.sessionreplay.core.connection.NetworkStatusProviderImpl
import com.dynatrace.android.sessionreplay.core.connection.SyncDynatraceAPIService
import com.dynatrace.android.sessionreplay.core.connection.restclient.SyncRestClient
import com.dynatrace.android.sessionreplay.core.executor.TaskExecutor
import com.dynatrace.android.sessionreplay.core.executor.TaskExecutorImpl
import com.dynatrace.android.sessionreplay.core.executor.services.SessionStopHandler
import com.dynatrace.android.sessionreplay.core.manager.RetryManagerImpl
import com.dynatrace.android.sessionreplay.core.utils.SystemTimeProvider
import com.dynatrace.android.sessionreplay.data.daos.localstorage.LocalStorageImageDAO
import com.dynatrace.android.sessionreplay.data.db.DatabaseManager
import com.dynatrace.android.sessionreplay.data.repositories.DataJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository
import com.dynatrace.android.sessionreplay.data.repositories.LogRepository
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.SelfMonitoringRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionImageRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository

internal class AgentInjection private constructor(
    val networkStatusProvider: NetworkStatusProvider,
    val taskExecutor: TaskExecutor,
    val dataAccessUseCaseFactory: DataAccessUseCaseFactory,
    val sessionStopHandler: SessionStopHandler
) {
    companion object {
        /**
         * Stays null until init has built the whole graph, because it is assigned only as the last
         * step.
         */
        private var instance: AgentInjection? = null

        /**
         * When instance is already set, returns at once without using appContext.
         */
        fun init(appContext: Context) {
            if (instance == null) {
                // One ConfigurationController built on appContext is shared by the API service and
                // both the serialization and data-access factories.
                val agentConfigurationProvider = ConfigurationController(appContext)
                val databaseManager = DatabaseManager.getInstance(appContext)

                val dataJobRepo = DataJobRepository(databaseManager.getDataJobDAO())
                val screenshotJobRepo = ScreenshotJobRepository(databaseManager.getScreenshotJobDAO())
                val sessionImageRepo = SessionImageRepository(databaseManager.getSessionImageDAO())
                val sessionRepo = SessionRepository(databaseManager.getSessionDAO())
                val eventRepo = EventRepository(databaseManager.getEventDAO())
                val logRepo = LogRepository(databaseManager.getLogDAO())
                // The two image repositories share one class but use the Final and Tmp local
                // storage DAOs.
                val imageRepo = ImageRepository(LocalStorageImageDAO.Final(appContext))
                val tmpImageRepo = ImageRepository(LocalStorageImageDAO.Tmp(appContext))
                val selfMonitoringRepo = SelfMonitoringRepository(databaseManager.getSelfMonitoringDAO())
                val syncRestClient = SyncRestClient()
                val syncAPIService = SyncDynatraceAPIService(syncRestClient, agentConfigurationProvider)

                val networkStatusProvider = NetworkStatusProviderImpl()
                // One SessionStopHandler goes to both ComplexUseCaseFactory and the instance.
                // Whatever the factory does with it and the registration by
                // UseCaseQueueJobIntentService therefore act on the same object.
                val sessionStopHandler = SessionStopHandler()

                // A single RetryManagerImpl is shared by the data-access and complex factories.
                val retryManager = RetryManagerImpl()
                val serializationUseCaseFactory =
                    SerializationUseCaseFactory(agentConfigurationProvider)
                val dataAccessUseCaseFactory = DataAccessUseCaseFactory(
                    dataJobRepo,
                    screenshotJobRepo,
                    sessionImageRepo,
                    sessionRepo,
                    eventRepo,
                    logRepo,
                    imageRepo,
                    tmpImageRepo,
                    selfMonitoringRepo,
                    syncAPIService,
                    agentConfigurationProvider,
                    retryManager
                )
                // Builds on the data-access and serialization factories and also gets the network
                // status, the stop handler, the retry manager and a system time provider.
                val complexUseCaseFactory =
                    ComplexUseCaseFactory(
                        dataAccessUseCaseFactory,
                        serializationUseCaseFactory,
                        agentConfigurationProvider,
                        networkStatusProvider,
                        sessionStopHandler,
                        retryManager,
                        SystemTimeProvider()
                    )
                // The executor is the only holder of complexUseCaseFactory, which is not kept on
                // the instance.
                val taskExecutor = TaskExecutorImpl(dataAccessUseCaseFactory, complexUseCaseFactory)
                instance =
                    AgentInjection(networkStatusProvider, taskExecutor, dataAccessUseCaseFactory, sessionStopHandler)
            }
        }

        fun get(): AgentInjection {
            // Throws until init has run once in this process; nothing sets instance back to null.
            return instance ?: throw IllegalStateException("You should initialize injection before using it!")
        }

    }
}
