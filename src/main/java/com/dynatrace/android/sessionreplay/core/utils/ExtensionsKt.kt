/*
 * Logs errors to DTLogger with a visit-id prefix and also saves them through SaveLogUseCase.
 */
@file:JvmName("ExtensionsKt")

package com.dynatrace.android.sessionreplay.core.utils

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.model.Log

internal fun SaveLogUseCase.logError(visitId: String, message: String) {
    DTLogger.shared.error("[$visitId] $message")
    val log = Log(visitId, message)
    start(SaveLogUseCase.Params(log))
}
/**
 * Returns its receiver; appended to a when, it forces exhaustive branches.
 */
val <T> T.exhaustive: T
    get() = this
