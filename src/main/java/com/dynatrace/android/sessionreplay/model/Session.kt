/*
 * Holds one visit's identity, device size, crash and send flags, and state, and each check below
 * tests sessionState against a single SessionState value.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.Serializable

data class Session(
    val visitorId: String,
    val visitId: String,
    val deviceHeight: Int = 0,
    val deviceWidth: Int = 0,
    val isPartiallySent: Boolean = false,
    val didCrash: Boolean = false,
    val lastEventTimestamp: Long? = null,
    val sessionState: SessionState = SessionState.RECORDING
) : Serializable {

    fun isFull(): Boolean {
        return sessionState == SessionState.FULL
    }

    /**
     * A Session defaults to RECORDING, so this is true unless another state was given.
     */
    fun isRecording(): Boolean {
        return sessionState == SessionState.RECORDING
    }

    fun isTrimCrash(): Boolean {
        return sessionState == SessionState.TRIM_CRASH
    }

    fun isCrash(): Boolean {
        return sessionState == SessionState.CRASH
    }
}
