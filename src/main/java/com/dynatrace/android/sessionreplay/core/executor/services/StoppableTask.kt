/*
 * Something running that can be told to stop through stop().
 */
package com.dynatrace.android.sessionreplay.core.executor.services

interface StoppableTask {
    fun stop()
}
