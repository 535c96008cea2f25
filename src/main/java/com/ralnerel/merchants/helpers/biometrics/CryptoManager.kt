/*
 * Wraps one AES/GCM key in the Android keystore, shared by every instance through a fixed alias,
 * and persists one encrypted record in general preferences. Callers take an initialised cipher
 * from here, have the user unlock it through a biometric prompt, then pass it back to encryptData
 * or decryptData. The IV that encryption returns must be stored with the ciphertext and fed to the
 * decryption cipher. The key is created on first use and requires user authentication.
 */
package com.ralnerel.merchants.helpers.biometrics

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Log
import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.utils.Preferences
import com.google.gson.reflect.TypeToken
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class CryptoManager() {

    /**
     * The AndroidKeyStore provider must be loaded before its entries can be read; it takes no
     * input stream.
     */
    private val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
        load(null)
    }
    private val encryptionPadding = KeyProperties.ENCRYPTION_PADDING_NONE

    // encrypts a string (the user token) with the given cipher
    fun encryptData(plaintext: String, cipher: Cipher): EncryptedData {
        // The keystore picks the IV when the cipher is initialised, so it is read back from the
        // cipher and kept with the ciphertext.
        return EncryptedData(cipher.doFinal(plaintext.toByteArray(Charset.forName("UTF-8"))),
            cipher.iv)
    }

    // decrypts data produced by encryptData back into a string
    fun decryptData(ciphertext: ByteArray, cipher: Cipher): String {
        val plainText = cipher.doFinal(ciphertext)
        return String(plainText, Charset.forName("UTF-8"))
    }

    fun getInitializedCipherForEncryption(): Cipher {
        val cipher = createCipher()
        val secretKey = getOrCreateSecretKey()
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        } catch (e: KeyPermanentlyInvalidatedException) {
            // A biometric enrolled since the key was made invalidates it for good, so enrolling
            // again replaces it with a new key.
            keyStore.deleteEntry(keyAlias)
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
        }
        return cipher
    }

    fun getInitializedCipherForDecryption(initializationVector: ByteArray): Cipher {
        val cipher = createCipher()
        val secretKey = getOrCreateSecretKey()
        // 128 is the GCM tag length in bits; unlike encryption, an invalidated key is not
        // recovered here, so init throws to the caller.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, initializationVector))
        return cipher
    }

    private val algorithm = KeyProperties.KEY_ALGORITHM_AES

    private fun createCipher(): Cipher {
        // The properties declared below the methods are still set in the constructor before any
        // method runs; together they give "AES/GCM/NoPadding".
        val transformation = "$algorithm/$blockMode/$encryptionPadding"
        return Cipher.getInstance(transformation)
    }

    private val blockMode = KeyProperties.BLOCK_MODE_GCM


    // returns the stored secret key or generates a new one
    private fun getOrCreateSecretKey(): SecretKey {
        // If Secretkey was previously created for that keyName, then grab and return it.
        (keyStore.getEntry(keyAlias, null) as? KeyStore.SecretKeyEntry)?.secretKey
            ?.let { return it }

        // if you reach here, then a new SecretKey must be generated for that keyName
        val keyGenerator = KeyGenerator.getInstance(algorithm)
        // Fixed to GCM without padding and bound to user authentication, so ciphers from this key
        // cannot finish until the biometric prompt succeeds.
        val keyGenParams = KeyGenParameterSpec.Builder(keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or
                    KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(blockMode)
            .setEncryptionPaddings(encryptionPadding)
            .setUserAuthenticationRequired(true)
            .build()

        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }

    /**
     * Constant alias, so all instances and app runs reach the same key.
     */
    private val keyAlias = "53refytdbwofhe3dwe"


    fun readCipherDataFromSharedPrefs(): EncryptedData? {
        try {
            val type = object : TypeToken<EncryptedData>() {}.type
            // Missing data is read as an empty string. A null or non-EncryptedData result fails
            // the cast, and that, like any other error here, is logged and turned into a null
            // return.
            val data = Preferences.stringToAnyObject(
                Preferences.getBiometrics(
                    Preferences.generalPreferences(
                        MerchantApplication.instance?.baseContext!!
                    )
                )
                    ?: "",
                type = type
            ) as EncryptedData
            return data
        } catch (e: Exception) {
            val tag = CryptoManager::class.simpleName
            Log.e(tag, e.message?:"Some error with decrypting data")
            e.printStackTrace()
        }
        return null
    }

    fun writeCipherDataToSharedPrefs(encryptedData:EncryptedData) {
        try {
            // Stores the record as a serialized string; failures, including a missing application
            // instance, are only logged.
            Preferences.setBiometrics(
                Preferences.generalPreferences(
                    MerchantApplication.instance?.baseContext!!
                ),
                Preferences.objectToString(encryptedData)
            )
        } catch (e: Exception) {
            val tag = CryptoManager::class.simpleName
            Log.e(tag, e.message?:"")
            e.printStackTrace()
        }
    }
}
