/*
 * Serializable job tying a screenshotId to a visit, a visitor and a time, with a random UUID id by
 * default.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.Serializable
import java.util.Date
import java.util.UUID

data class ScreenshotJob(
    val visitId: VisitId,
    val visitorId: VisitorId,
    val screenshotId: ScreenshotId,
    val time: Date,
    val id: String = UUID.randomUUID().toString(),
) : Serializable
