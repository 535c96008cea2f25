/*
 * Links a screenshot id to a visit, and each instance gets a random UUID string as its id unless
 * one is passed in.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.Serializable
import java.util.UUID

data class SessionImage(val visitId: String, val screenshotId: String, val id: String = UUID.randomUUID().toString()) : Serializable {
    override fun toString(): String {
        return "SessionImage(visitId=$visitId, screenshotId=$screenshotId, id=$id)"
    }
}
