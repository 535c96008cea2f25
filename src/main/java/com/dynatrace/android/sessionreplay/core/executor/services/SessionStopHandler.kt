/*
 * Holds the task that is running now and a client bound to MessengerService, so one stop code can
 * stop that task in process and also reach the service.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

import android.content.Context

internal class SessionStopHandler {

    private var currentTask: StoppableTask? = null

    private var messengerClient: MessengerClient? = null

    fun execute(messengerCode: MessengerCode) {
        // Only the emergency code stops the task directly; STOP_CURRENT is only forwarded.
        if (messengerCode == MessengerCode.STOP_EMERGENCY) {
            currentTask?.stop()
        }
        messengerClient?.notify(messengerCode)
    }

    fun registerTask(currentTask: StoppableTask, appContext: Context) {
        this.currentTask = currentTask
        messengerClient = MessengerClient()
        messengerClient?.bind(appContext)
    }

    fun unregisterTask(appContext: Context) {
        currentTask = null
        messengerClient?.unbind(appContext)
        messengerClient = null
    }
}
