/*
 * Pairs a ciphertext with the IV it was encrypted under, and compares and hashes both arrays by
 * content, since a data class's generated equals would compare array references.
 */
package com.ralnerel.merchants.helpers.biometrics

data class EncryptedData(val ciphertext: ByteArray, val initializationVector: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EncryptedData

        if (!ciphertext.contentEquals(other.ciphertext)) return false
        if (!initializationVector.contentEquals(other.initializationVector)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ciphertext.contentHashCode()
        result = 31 * result + initializationVector.contentHashCode()
        return result
    }
}
