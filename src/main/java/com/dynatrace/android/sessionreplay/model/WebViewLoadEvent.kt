/*
 * Records a finished web view load as an Event of type WEB_REQUEST_FINISHED that carries the
 * loaded url and passes the shared fields on to Event.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

internal class WebViewLoadEvent(
    val url: String,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0L,
    uiMetadata: UIMetadata? = null
) :
    Event(
        id = id,
        startTime = startTime,
        screenshotId = screenshotId,
        screenshotSize = screenshotSize,
        uiMetadata = uiMetadata
    ) {

    override val type: EventType
        get() = EventType.WEB_REQUEST_FINISHED

    /**
     * Shows only the url, without the id, time or type.
     */
    override fun toString(): String = "WebViewLoadEvent(url='$url')"
}
