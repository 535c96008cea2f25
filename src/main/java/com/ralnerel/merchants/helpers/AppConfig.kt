/*
 * Works out runtime settings on every read. The debug flag comes from a boolean resource, the
 * environment from a stored override that counts only in debug builds, and the base URL from that
 * environment. Nothing is cached, so a new override applies on the next access, and reading ENV or
 * BASE_URL needs the application instance.
 */
package com.ralnerel.merchants.helpers

import resources.R
import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.enums.AppEnv
import com.ralnerel.merchants.utils.Preferences

object AppConfig {

    val BASE_URL:String
        get() = ENV.url

    val IS_DEBUG:Boolean
        get() {
            return MerchantApplication.instance?.resources?.getBoolean(R.bool.is_debug) ?: false
        }

    var ENV: AppEnv
        get() {
            val envOverride = Preferences.getEnvOverride(
                Preferences.generalPreferences(
                    MerchantApplication.instance!!.baseContext
                )
            )
            // An override name that does not parse falls back to the build default, so "X" in a
            // debug build yields DEV.
            if (envOverride != null && IS_DEBUG) {
                return try {
                    AppEnv.valueOf(envOverride)
                } catch (e: Exception) {
                    if (IS_DEBUG) AppEnv.DEV else AppEnv.PROD
                }
            }

            return if (IS_DEBUG) AppEnv.DEV else AppEnv.PROD
        }

        set(value) {
            Preferences.setEnvOverride(
                Preferences.generalPreferences(
                    MerchantApplication.instance!!.baseContext
                ), value.name
            )
        }


}
