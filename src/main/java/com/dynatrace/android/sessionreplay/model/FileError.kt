/*
 * Each failure keeps its detail: the IOException, the missing path, or the file size that hit the
 * limit.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.IOException

/**
 * Failures of the screenshot file store.
 */
sealed class FileError {
    data class IOError(val throwable: IOException) : FileError()

    data class NotFound(val path: String) : FileError()

    data class StorageLimitReached(val fileSize: Long) : FileError()
}
