/*
 * Sends a beacon for one visit, given its raw bytes and whether to keep the connection open, and
 * returns a Response.
 */
package com.dynatrace.android.sessionreplay.core.connection

import com.dynatrace.android.sessionreplay.core.connection.restclient.Response

internal interface DynatraceAPIService {
    fun sendBeacon(params: DynatraceAPIParams): Response

    class DynatraceAPIParams(
        val visitId: String,
        val data: ByteArray,
        val keepConnectionAlive: Boolean,
    )
}
