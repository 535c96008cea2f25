/*
 * Passes event queries, creation, updates and deletion straight to the DAO and returns its Results
 * unchanged, with no caching or checks added.
 */
package com.dynatrace.android.sessionreplay.data.repositories

import com.dynatrace.android.sessionreplay.data.daos.EventDAO
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

internal class EventRepository(private val eventDAO: EventDAO) {
    fun getAll(): Result<List<Event>, DataError> {
        return eventDAO.getAll()
    }

    /**
     * Takes event ids, not events, and hands the whole list to the DAO's deleteAll in one call;
     * nothing is returned.
     */
    fun delete(events: List<String>) {
        eventDAO.deleteAll(events)
    }

    fun getByVisitId(visitId: String): Result<List<Event>, DataError> {
        return eventDAO.getByVisitId(visitId)
    }

    fun getBetweenSystemTimes(startTime: Long, endTime: Long): Result<List<Event>, DataError> {
        return eventDAO.getBetweenSystemTimes(startTime, endTime)
    }

    /**
     * The visit id is passed separately from the event and handed on to the DAO with it.
     */
    fun create(
        event: Event,
        visitId: String,
    ): Result<Event, DataError> {
        return eventDAO.create(event, visitId)
    }

    fun update(events: List<Event>): Result<List<Event>, DataError> {
        return eventDAO.update(events)
    }
}
