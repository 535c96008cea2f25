/*
 * Exposes the transmission mode, which decides on which connections screenshots may be sent.
 */
package com.dynatrace.android.sessionreplay.core.configuration

interface NetworkConfiguration {
    val transmissionMode: TransmissionMode
}
