/*
 * Builds and sends one beacon upload. It reads the app id, server URL, server id and certificate
 * setting from AgentConfiguration. It then adds fixed protocol query parameters plus the visit id
 * and current time, posts the bytes through RestClient and returns its Response unchanged. A
 * missing app id or server URL yields an InvalidParameter error instead of a request.
 */
package com.dynatrace.android.sessionreplay.core.connection

import com.dynatrace.android.agent.Version
import com.dynatrace.android.sessionreplay.core.configuration.AgentConfiguration
import com.dynatrace.android.sessionreplay.core.connection.DynatraceAPIService.DynatraceAPIParams
import com.dynatrace.android.sessionreplay.core.connection.restclient.Response
import com.dynatrace.android.sessionreplay.core.connection.restclient.RestClient
import com.dynatrace.android.sessionreplay.core.utils.UtilsKt.currentTime

internal class SyncDynatraceAPIService(
    private val restClient: RestClient,
    private val agentConfig: AgentConfiguration,
) : DynatraceAPIService {
    override fun sendBeacon(params: DynatraceAPIParams): Response {
        val appId = agentConfig.appId
        // Checked before any request is built, so an unconfigured agent sends nothing and gets
        // back an error Response.
        if (appId.isNullOrEmpty()) return Response.Error.InvalidParameter("appId is null or empty")
        val serverUrl = agentConfig.serverUrl
        if (serverUrl.isNullOrEmpty()) return Response.Error.InvalidParameter("serverUrl is null or empty")

        val queryParams =
            mapOf(
                "type" to "m",
                "pt" to "2",
                "cts" to "0",
                "resp" to "json",
                "tt" to "mraandroid",
                "srvid" to agentConfig.serverId.toString(),
                "app" to appId,
                "va" to Version.getFullVersion(),
                "tx" to currentTime().toString(),
                "si" to params.visitId,
            )
        // Content-Length is the payload's byte count, for example "2048" for a 2048-byte beacon.
        // Connection asks the server to keep the socket open or to close it after this request.
        val headers =
            mapOf(
                "Content-Type" to "application/octet-stream",
                "Connection" to
                    "${
                        if (params.keepConnectionAlive) {
                            "keep-alive"
                        } else {
                            "close"
                        }
                    }",
                "Content-Length" to params.data.size.toString(),
            )

        // Certificate validation is read fresh from the configuration on each send, so a changed
        // setting applies to the next beacon.
        return restClient.post(
            serverUrl,
            params.data,
            queryParams,
            headers,
            agentConfig.isCertificateValidationEnabled,
        )
    }
}
