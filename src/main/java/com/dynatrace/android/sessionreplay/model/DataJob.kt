package com.dynatrace.android.sessionreplay.model

import java.io.Serializable
import java.util.UUID

/**
 * One built data beacon waiting to be sent for a visit.
 */
class DataJob(
    val protocolVersion: Int,
    val data: ByteArray,
    val visitId: String,
    val id: String = UUID.randomUUID().toString(),
) : Serializable {
    /**
     * Prints the data size rather than the bytes; not a data class, so equality is by identity.
     */
    override fun toString(): String =
        "DataJob(id=$id, protocolVersion=$protocolVersion, visitId=$visitId, size=${data.size})"
}
