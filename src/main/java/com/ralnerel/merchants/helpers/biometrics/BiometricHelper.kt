/*
 * Drives the biometric prompt for two flows that share one keystore key through CryptoManager.
 * Registration unlocks an encryption cipher with a strong biometric, encrypts the given token and
 * stores the ciphertext with its IV in preferences. Login reads that record, unlocks a decryption
 * cipher built from the stored IV and hands the decrypted token to the caller, so registration
 * must succeed before login can return anything. Callbacks run on the main executor, and below
 * Android M neither flow shows a prompt or calls back.
 */
package com.ralnerel.merchants.helpers.biometrics

import resources.StringResources
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor

object BiometricHelper {

    /**
     * Only strong biometrics count. Any exception from the manager is treated as
     * unavailable.
     */
    fun isBiometricAvailable(context:Context) : Boolean {
        return try {
            BiometricManager.from(context)
                .canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
        } catch (e:Exception) { false }
    }

    /**
     * Prompt text for login only; registration builds its own prompt with signup strings and a "no
     * thanks" negative button.
     */
    private fun buildPromptInfo(activity:FragmentActivity)
    : BiometricPrompt.PromptInfo {
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(StringResources.biometric_login))
            .setSubtitle(activity.getString(StringResources.biometric_sub))
            .setDescription(activity.getString(StringResources.biometric_desc))
            .setConfirmationRequired(false)
            .setNegativeButtonText(activity.getString(StringResources.biometric_negative))
        return builder.build()
    }

    fun registerUserBiometrics(
        context: Context,
        token: String,
        onSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
        onCanceledByUser: () -> Unit,
    ) {
        val crypt = CryptoManager()

        // encrypt data
        val onBiometricAuthSuccess = { result: BiometricPrompt.AuthenticationResult ->
            result.cryptoObject?.cipher?.let { cipher ->
                val encryptedData = crypt.encryptData(token, cipher)
                // CryptoManager logs and swallows save errors, so onSuccess runs even if nothing
                // was stored; a result without a cipher skips both steps and never calls
                // onSuccess.
                crypt.writeCipherDataToSharedPrefs(encryptedData)
                onSuccess(result)
            }
        }
        val onCancel = {
            Toast.makeText(context, "Biometric registration canceled by user", Toast.LENGTH_SHORT).show()
            onCanceledByUser()
        }
        // other registration errors are ignored
        val onFailure = {
        }


        // Throws ClassCastException unless the caller passes a FragmentActivity, which
        // BiometricPrompt requires.
        val activity = context as FragmentActivity
        val biometricPrompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    Log.e("TAG", "onAuthenticationError " + errorCode)
                    when (errorCode) {
                        // A system cancel and the "no thanks" button both count as the user
                        // declining registration.
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> onCancel()
                        else -> onFailure()
                    }
                }

                override fun onAuthenticationFailed() {
                    Log.e("TAG", "onAuthenticationFailed")
                    onFailure()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    onBiometricAuthSuccess(result)
                }
            })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(StringResources.biometric_login))
                .setSubtitle(activity.getString(StringResources.biometric_signup_sub))
                .setDescription(activity.getString(StringResources.biometric_signup_desc))
                .setConfirmationRequired(false)
                .setNegativeButtonText(activity.getString(StringResources.no_thanks))
                .build()

            // The cipher is wrapped in a CryptoObject because its key requires user
            // authentication; it becomes usable for doFinal only after this prompt succeeds.
            biometricPrompt.authenticate(
                promptInfo,
                BiometricPrompt.CryptoObject(crypt.getInitializedCipherForEncryption()))
        }
    }

    // authenticate the user
    fun authenticateUser(
        context:FragmentActivity,
        onSuccess: (String) -> Unit,
        onFailure: () -> Unit,
    ) {

        val crypt = CryptoManager()

        // Null when nothing was stored or the record could not be read; empty arrays are then
        // substituted for its ciphertext and IV below.
        val cipherData = crypt.readCipherDataFromSharedPrefs()

        val onBiometricAuthSuccess = { result: BiometricPrompt.AuthenticationResult ->
            result.cryptoObject?.cipher?.let { cipher ->
                val userPasswordInBytes = crypt.decryptData(cipherData?.ciphertext ?: byteArrayOf(), cipher)
                onSuccess(userPasswordInBytes)
            }
        }
        // cancellation by the user is ignored
        val onCancel = {
        }
        // Only non-cancel errors, rejected attempts and setup exceptions reach the caller's
        // onFailure; a user cancel produces no callback at all.
        val onFailure = {
                onFailure.invoke()
        }



        val executor: Executor = ContextCompat.getMainExecutor(context)
        val biometricPrompt = BiometricPrompt(context, executor,
            object : BiometricPrompt.AuthenticationCallback() {

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    Log.e("TAG", "onAuthenticationError " + errorCode)
                    when (errorCode) {
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> onCancel()
                        else -> onFailure()
                    }
                }

                // Called for each biometric that is not recognised while the prompt stays open, so
                // onFailure can fire several times in one session.
                override fun onAuthenticationFailed() {
                    Log.e("TAG", "onAuthenticationFailed")
                    onFailure()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    onBiometricAuthSuccess(result)
                }

            })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val promptInfo = buildPromptInfo(context)
                // GCM decryption needs the same IV that encryption used, so the one saved at
                // registration is passed in.
                val ivForDecryption = cipherData?.initializationVector ?: byteArrayOf()
                val cipher = crypt.getInitializedCipherForDecryption(ivForDecryption)
                val cryptoObject = BiometricPrompt.CryptoObject(cipher)
                biometricPrompt.authenticate(promptInfo, cryptoObject)
            } catch (e: Exception) {
                // Errors while getting the key or initialising the cipher, such as a permanently
                // invalidated key, reach the caller as a failure instead of being thrown.
                onFailure()
            }

        }
    }



}
