package com.dynatrace.android.sessionreplay.data.screenshots

import com.dynatrace.android.sessionreplay.data.screenshots.hashing.ByteArrayHasher

/**
 * Names a screenshot by the hash of its bytes, so the same picture is stored once.
 */
class ScreenshotInfoHelper(private val hasher: ByteArrayHasher) {
    /**
     * Equal bytes give equal ids; the size is the byte count, e.g. 2048 for 2 KiB.
     */
    fun getScreenshotInfo(bytes: ByteArray): ScreenshotInfo =
        ScreenshotInfo(hasher.hash(bytes), bytes.size.toLong())
}
