/*
 * Reads and writes app settings in Android SharedPreferences. The first three functions open a
 * private store by name, and each getter/setter pair works on one fixed key in whatever store the
 * caller passes in. The caller chooses the store, so a flag written through the "privacy" store is
 * not seen when read through the "general" one. Gson helpers turn any object into a JSON string
 * and back.
 */
package com.ralnerel.merchants.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import java.lang.reflect.Type

object Preferences {

    fun generalPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("general", Context.MODE_PRIVATE)

    fun privacyPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("privacy", Context.MODE_PRIVATE)

    /**
     * Passing "general" or "privacy" here opens the same store as the two functions above.
     */
    fun customPreference(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Each setter writes through edit(), which applies the change asynchronously, and each getter
     * falls back to false (or "") when the key is missing.
     */
    fun getHasSeenPrivacyNotice(p: SharedPreferences): Boolean = p.getBoolean("HAS_SEEN_PRIVACY_NOTICE", false)

    fun setHasSeenPrivacyNotice(p: SharedPreferences, value: Boolean) {
        p.edit {
            putBoolean("HAS_SEEN_PRIVACY_NOTICE", value)
        }
    }

    fun getHasSeenTermsAndConditions(p: SharedPreferences): Boolean = p.getBoolean("HAS_SEEN_TERMS_AND_CONDITIONS", false)

    fun setHasSeenTermsAndConditions(p: SharedPreferences, value: Boolean) {
        p.edit {
            putBoolean("HAS_SEEN_TERMS_AND_CONDITIONS", value)
        }
    }

    fun getHasAcceptedPrivacyNotice(p: SharedPreferences): Boolean = p.getBoolean("HAS_ACCEPTED_PRIVACY_NOTICE", false)

    fun setHasAcceptedPrivacyNotice(p: SharedPreferences, value: Boolean) {
        p.edit {
            putBoolean("HAS_ACCEPTED_PRIVACY_NOTICE", value)
        }
    }

    fun getHasAcceptedTermsAndConditions(p: SharedPreferences): Boolean = p.getBoolean("HAS_ACCEPTED_TERMS_AND_CONDITIONS", false)

    fun setHasAcceptedTermsAndConditions(p: SharedPreferences, value: Boolean) {
        p.edit {
            putBoolean("HAS_ACCEPTED_TERMS_AND_CONDITIONS", value)
        }
    }


    /**
     * A missing key reads as false, so login is not remembered until set to true.
     */
    fun getRememberLogin(p: SharedPreferences): Boolean = p.getBoolean("REMEMBER", false)

    fun setRememberLogin(p: SharedPreferences, remember: Boolean) {
        p.edit { putBoolean("REMEMBER", remember) }
    }


    /**
     * The return type is nullable, but a missing key gives "" rather than null.
     */
    fun getRefreshToken(p: SharedPreferences): String? = p.getString("REFRESH", "")

    fun setRefreshToken(p: SharedPreferences, token: String?) {
        // In Android, putting a null string removes the key, so after setRefreshToken(p, null) the
        // getter returns "".
        p.edit { putString("REFRESH", token) }
    }

    fun getBiometrics(p: SharedPreferences): String? = p.getString("BIOMETRICS", "")

    fun setBiometrics(p: SharedPreferences, biometric: String?) {
        p.edit { putString("BIOMETRICS", biometric) }
    }


    fun getEnvOverride(p: SharedPreferences): String? = p.getString("ENV_OVERRIDE", "")

    fun setEnvOverride(p: SharedPreferences, envOverride: String?) {
        p.edit { putString("ENV_OVERRIDE", envOverride) }
    }


    fun isDarkTheme(p: SharedPreferences): Boolean = p.getBoolean("IS_DARK_THEME", false)

    fun setDarkTheme(p: SharedPreferences, isDarkTheme: Boolean) {
        p.edit { putBoolean("IS_DARK_THEME", isDarkTheme) }
    }

    /**
     * Each call builds a fresh Gson with default settings.
     */
    fun objectToString(value: Any): String {
        return Gson().toJson(value)
    }




    /**
     * The result is Any?, so the caller must cast it to the class named by type; an empty string
     * gives null, and malformed JSON throws.
     */
    fun stringToAnyObject(value: String, key: String = "", type: Type): Any? {
        return Gson().fromJson(value, type)
    }


}
