/*
 * Sends synchronous HTTP POST requests over HttpURLConnection and maps each outcome to a Response
 * variant. post builds the URL with encoded query parameters, opens the connection, applies
 * headers, writes the body in fixed-length mode and reads the status and text body, disconnecting
 * in a finally block. A malformed URL yields InvalidParameter before any connection is opened. An
 * IOException while writing or reading yields NetworkError. A status of 400 or above yields
 * ServerError.
 */
package com.dynatrace.android.sessionreplay.core.connection.restclient

import com.dynatrace.android.logging.DTLogger
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import kotlin.io.use

/**
 * Wrapper of HttpURLConnection, communicating synchronously
 */
internal class SyncRestClient() : RestClient {
    override fun post(
        serverUrl: String,
        body: ByteArray,
        queryParams: Map<String, String>,
        headers: Map<String, String>,
        isRetry: Boolean
    ): Response {
        // A MalformedURLException from buildUrl returns InvalidParameter here, before a connection
        // exists, so this path needs no disconnect.
        val url = try {
            buildUrl(serverUrl, queryParams)
        } catch (e: MalformedURLException) {
            return Response.Error.InvalidParameter("Invalid serverUrl")
        }
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"

        // Headers must be set before writeBody, because HttpURLConnection rejects
        // setRequestProperty once the output stream has connected it.
        headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }

        return try {
            writeBody(connection, body)
            readResponse(connection)
        } catch(e: IOException) {
            DTLogger.shared.error("POST request failed with exception: ${e.localizedMessage}")
            Response.Error.NetworkError(e)
        } finally {
            // Runs after success, server error and IOException alike, so each opened connection is
            // released.
            connection.disconnect()
        }
    }

    companion object {
        @Throws(MalformedURLException::class)
        private fun buildUrl(serverUrl: String, queryParams: Map<String, String>) = if (queryParams.isEmpty()) {
            URL(serverUrl)
        } else {
            URL(
                buildString {
                    append(serverUrl)
                    append('?')
                    append(
                        queryParams
                            .map { (name, value) ->
                                val encodedParamName = URLEncoder.encode(name, "UTF-8")
                                val encodedParamValue = URLEncoder.encode(value, "UTF-8")
                                "$encodedParamName=$encodedParamValue"
                            }
                            .joinToString("&")
                    )
                }
            )
        }

        @Throws(IOException::class)
        private fun writeBody(connection: HttpURLConnection, body: ByteArray) {
            // doOutput must be true before outputStream is requested, or HttpURLConnection refuses
            // to hand out an output stream.
            connection.doOutput = true
            // Sends Content-Length equal to body.size and streams without buffering the whole
            // request; writing a different number of bytes fails with an IOException.
            connection.setFixedLengthStreamingMode(body.size)
            DataOutputStream(connection.outputStream).use {
                it.write(body)
            }
        }

        @Throws(IOException::class)
        private fun readResponse(connection: HttpURLConnection): Response {
            // For example, 404 gives ServerError(404, error text), or an empty string when
            // errorStream is null because there is no error body; any code below 400 gives Success
            // with the inputStream text.
            return if (connection.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                Response.Error.ServerError(connection.responseCode, connection.errorStream?.let { readStream(it) } ?: "")
            } else {
                Response.Success(connection.responseCode, readStream(connection.inputStream))
            }
        }

        @Throws(IOException::class)
        private fun readStream(stream: InputStream): String {
            val stringBuffer = StringBuffer()
            // readLine drops line terminators, so a body "a\nb" is returned as "ab"; use closes
            // the reader and the wrapped stream.
            BufferedReader(InputStreamReader(stream)).use { reader ->
                var line: String? = reader.readLine()
                while (line != null) {
                    stringBuffer.append(line)
                    line = reader.readLine()
                }
            }
            return stringBuffer.toString()
        }
    }
}
