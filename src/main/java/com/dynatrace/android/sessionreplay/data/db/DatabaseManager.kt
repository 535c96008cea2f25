/*
 * Keeps one process-wide DatabaseManager that owns a single writable SQLite database and hands out
 * one SQL-backed DAO per data kind, all sharing that database. Nothing opens at construction. The
 * database opens on first access to database, and each DAO is built with its mapper on its first
 * getter call and then cached. getInstance and every getter use the same check, lock and re-check
 * pattern, so concurrent first callers still end up with one object.
 */
package com.dynatrace.android.sessionreplay.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.dynatrace.android.sessionreplay.data.daos.CheckpointDAO
import com.dynatrace.android.sessionreplay.data.daos.DataJobDAO
import com.dynatrace.android.sessionreplay.data.daos.EventDAO
import com.dynatrace.android.sessionreplay.data.daos.LogDAO
import com.dynatrace.android.sessionreplay.data.daos.ScreenshotJobDAO
import com.dynatrace.android.sessionreplay.data.daos.SelfMonitoringDAO
import com.dynatrace.android.sessionreplay.data.daos.SessionDAO
import com.dynatrace.android.sessionreplay.data.daos.SessionImageDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLCheckpointDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLDataJobDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLEventDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLLogDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLScreenshotJobDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLSelfMonitoringDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLSessionDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLSessionImageDAO
import com.dynatrace.android.sessionreplay.data.db.sqlite.SQLHelper
import com.dynatrace.android.sessionreplay.data.mappers.CheckpointMapper
import com.dynatrace.android.sessionreplay.data.mappers.DataJobMapper
import com.dynatrace.android.sessionreplay.data.mappers.FromEventMapper
import com.dynatrace.android.sessionreplay.data.mappers.LogMapper
import com.dynatrace.android.sessionreplay.data.mappers.ScreenshotJobMapper
import com.dynatrace.android.sessionreplay.data.mappers.SelfMonitoringMapper
import com.dynatrace.android.sessionreplay.data.mappers.SessionImageMapper
import com.dynatrace.android.sessionreplay.data.mappers.SessionMapper
import com.dynatrace.android.sessionreplay.data.mappers.ToEventMapper

internal class DatabaseManager private constructor(context: Context) {

    /**
     * These cached DAOs stay null until their getter runs and are only assigned while holding this
     * manager's lock.
     */
    private var sessionDAO: SessionDAO? = null
    private var eventDAO: EventDAO? = null
    private var checkpointDAO: CheckpointDAO? = null
    private var logDAO: LogDAO? = null
    private var dataJobDAO: DataJobDAO? = null
    private var screenshotJobDAO: ScreenshotJobDAO? = null
    private var sessionImageDAO: SessionImageDAO? = null
    private var selfMonitoringDAO: SelfMonitoringDAO? = null

    /**
     * SQLHelper is built and the writable database opened once, on the first read of value.
     * Kotlin's default lazy is synchronized, so racing threads share that one open.
     */
    val dbLazy: Lazy<SQLiteDatabase> = lazy { SQLHelper(context).writableDatabase }

    /**
     * The unlocked read returns a cached DAO cheaply; the re-check inside synchronized stops two
     * threads that both saw null from each building a DAO.
     */
    fun getCheckpointDAO(): CheckpointDAO = checkpointDAO ?: synchronized(this) {
        checkpointDAO ?: SQLCheckpointDAO(database, CheckpointMapper())
            .also { checkpointDAO = it }
    }

    val database
        get(): SQLiteDatabase { return dbLazy.value }

    fun getDataJobDAO(): DataJobDAO = dataJobDAO ?: synchronized(this) {
        dataJobDAO ?: SQLDataJobDAO(
            database,
            DataJobMapper()
        ).also { dataJobDAO = it }
    }

    /**
     * The event DAO receives the cached checkpoint DAO, so both use the same instance. Calling
     * getCheckpointDAO here re-enters the same monitor, which JVM locks allow.
     */
    fun getEventDAO(): EventDAO = eventDAO ?: synchronized(this) {
        eventDAO ?: SQLEventDAO(
            database,
            ToEventMapper(),
            FromEventMapper(),
            checkpointDAO = getCheckpointDAO()
        )
            .also { eventDAO = it }
    }

    fun getLogDAO(): LogDAO = logDAO ?: synchronized(this) {
        logDAO ?: SQLLogDAO(database, LogMapper()).also { logDAO = it }
    }

    fun getScreenshotJobDAO(): ScreenshotJobDAO = screenshotJobDAO ?: synchronized(this) {
        screenshotJobDAO ?: SQLScreenshotJobDAO(
            database,
            ScreenshotJobMapper()
        ).also { screenshotJobDAO = it }
    }

    fun getSelfMonitoringDAO(): SelfMonitoringDAO = selfMonitoringDAO ?: synchronized(this) {
        selfMonitoringDAO ?: SQLSelfMonitoringDAO(
            database,
            SelfMonitoringMapper()
        ).also { selfMonitoringDAO = it }
    }

    fun getSessionDAO(): SessionDAO = sessionDAO ?: synchronized(this) {
        sessionDAO ?: SQLSessionDAO(database, SessionMapper()).also { sessionDAO = it }
    }

    fun getSessionImageDAO(): SessionImageDAO = sessionImageDAO ?: synchronized(this) {
        sessionImageDAO ?: SQLSessionImageDAO(
            database,
            SessionImageMapper()
        ).also { sessionImageDAO = it }
    }

    companion object {
        @Volatile
        private var instance: DatabaseManager? = null

        /**
         * Only the first caller's context is kept. Its application context is stored rather than
         * the one passed in, so an Activity handed in is not retained, and later contexts are
         * ignored once instance is set.
         */
        fun getInstance(context: Context): DatabaseManager = instance ?: synchronized(this) {
            instance ?: DatabaseManager(context.applicationContext).also { instance = it }
        }
    }
}
