package com.dynatrace.android.sessionreplay.data.screenshots.hashing

import java.security.MessageDigest

/**
 * MD5 digest of the bytes as 32 lower-case hex digits.
 */
class MD5ByteArrayHasher : ByteArrayHasher {
    /**
     * %02x pads each byte to two digits and prints a negative byte unsigned, so -1 becomes ff.
     */
    override fun hash(data: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }
}
