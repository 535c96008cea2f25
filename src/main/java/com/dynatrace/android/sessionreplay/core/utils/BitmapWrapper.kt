/*
 * Compresses a bitmap once, at construction, into WEBP bytes at quality 10, so only a serializable
 * byte array is kept.
 */
package com.dynatrace.android.sessionreplay.core.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.Serializable

class BitmapWrapper(bitmap: Bitmap) : Serializable {
    val byteArray: ByteArray
    init {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.WEBP, 10, stream)
        byteArray = stream.toByteArray()
    }

    companion object
}
