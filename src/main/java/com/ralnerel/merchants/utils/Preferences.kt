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

    fun customPreference(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Each setter writes through edit(), which applies the change asynchronously, and each getter
     * falls back to false when the key is missing.
     */
    var SharedPreferences.hasSeenPrivacyNotice
        get() = getBoolean("HAS_SEEN_PRIVACY_NOTICE", false)
        set(value) {
            edit {
                putBoolean("HAS_SEEN_PRIVACY_NOTICE", value)
            }
        }

    var SharedPreferences.hasSeenTermsAndConditions
        get() = getBoolean("HAS_SEEN_TERMS_AND_CONDITIONS", false)
        set(value) {
            edit {
                putBoolean("HAS_SEEN_TERMS_AND_CONDITIONS", value)
            }
        }

    var SharedPreferences.hasAcceptedPrivacyNotice
        get() = getBoolean("HAS_ACCEPTED_PRIVACY_NOTICE", false)
        set(value) {
            edit {
                putBoolean("HAS_ACCEPTED_PRIVACY_NOTICE", value)
            }
        }

    var SharedPreferences.hasAcceptedTermsAndConditions
        get() = getBoolean("HAS_ACCEPTED_TERMS_AND_CONDITIONS", false)
        set(value) {
            edit {
                putBoolean("HAS_ACCEPTED_TERMS_AND_CONDITIONS", value)
            }
        }


    var SharedPreferences.rememberLogin
        get() = getBoolean("REMEMBER", false)
        set(remember) {
            edit { putBoolean("REMEMBER", remember) }
        }


    var SharedPreferences.refreshToken
        get() = getString("REFRESH", "")
        set(token) {
            edit { putString("REFRESH", token) }
        }

    var SharedPreferences.biometrics
        get() = getString("BIOMETRICS", "")
        set(biometric) {
            edit { putString("BIOMETRICS", biometric) }
        }


    var SharedPreferences.envOverride
        get() = getString("ENV_OVERRIDE", "")
        set(envOverride) {
            edit { putString("ENV_OVERRIDE", envOverride) }
        }


    var SharedPreferences.isDarkTheme
        get() = getBoolean("IS_DARK_THEME", false)
        set(isDarkTheme) {
            edit { putBoolean("IS_DARK_THEME", isDarkTheme) }
        }

    fun objectToString(value: Any): String {
        return Gson().toJson(value)
    }




    /**
     * The key parameter is never read; only value and the Type decide the result, which Gson
     * returns as null for empty input.
     */
    fun stringToAnyObject(value: String, key: String = "", any: Type): Any? {
        return Gson().fromJson(value, any)
    }


}
