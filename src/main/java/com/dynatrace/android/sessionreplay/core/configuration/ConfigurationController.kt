/*
 * Stores the replay agent's tenant, server, transmission and limit settings in one private
 * SharedPreferences file and serves them through four configuration interfaces. Each getter reads
 * the file on every call, so a value written by a setter is seen on the next read. When a key was
 * never written, the getter returns its hard-coded default instead. Writes go through edit() and
 * apply(), which update the in-memory preferences at once and save to disk in the background.
 */
package com.dynatrace.android.sessionreplay.core.configuration

import android.content.Context
import android.content.SharedPreferences
import com.dynatrace.android.sessionreplay.core.utils.UnitConversionKt.kilobytesToBytes
import com.dynatrace.android.sessionreplay.model.Milliseconds
import com.dynatrace.android.sessionreplay.model.MillisKt

internal class ConfigurationController(context: Context) :
    TenantConfiguration,
    AgentConfiguration,
    NetworkConfiguration,
    AppConfiguration {
    /**
     * Opened on first use rather than in the constructor, so building the controller does not
     * touch storage.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            "session_replay_preferences",
            Context.MODE_PRIVATE
        )
    }

    // region AgentConfiguration

    override val appId: String?
        get() = sharedPrefs.getString("app_id", null)

    fun setAppId(appId: String) {
        val editor = sharedPrefs.edit()
        editor.putString("app_id", appId)
        editor.apply()
    }

    override var serverId: Int
        get() = sharedPrefs.getInt("server_id", 1)
        set(serverId) {
            val editor = sharedPrefs.edit()
            editor.putInt("server_id", serverId)
            editor.apply()
        }

    override val isCertificateValidationEnabled: Boolean
        get() = sharedPrefs.getBoolean("certificate_validation", true)

    override val serverUrl: String?
        get() = sharedPrefs.getString("server_url", null)

    fun setServerUrl(serverUrl: String) {
        val editor = sharedPrefs.edit()
        editor.putString("server_url", serverUrl)
        editor.apply()
    }

    /**
     * Stored as the enum name. With nothing stored it falls back to ALWAYS, and a stored string
     * that matches no constant makes valueOf throw IllegalArgumentException.
     */
    override val transmissionMode: TransmissionMode
        get() =
            sharedPrefs.getString("transmission_mode", null)?.let {
                TransmissionMode.valueOf(it)
            } ?: TransmissionMode.ALWAYS

    fun setTransmissionMode(transmissionMode: TransmissionMode) {
        val editor = sharedPrefs.edit()
        editor.putString("transmission_mode", transmissionMode.name)
        editor.apply()
    }

    override var dataProtocolVersion: Int
        get() = sharedPrefs.getInt("protocol_version", 1)
        set(value) {
            val editor = sharedPrefs.edit()
            editor.putInt("protocol_version", value)
            editor.apply()
        }

    /**
     * Fixed at 600000 ms, which is ten minutes, and never stored, unlike the long retention time.
     */
    override val shortRetentionTime: Milliseconds
        get() = MillisKt.asMillis(600000L)

    /**
     * Defaults to Long.MAX_VALUE milliseconds when nothing has been stored.
     */
    override var longRetentionTime: Milliseconds
        get() =
            MillisKt.asMillis(sharedPrefs.getLong("long_retention_time", Long.MAX_VALUE))
        set(value) {
            val editor = sharedPrefs.edit()
            editor.putLong("long_retention_time", value)
            editor.apply()
        }

    /**
     * Falls back to defaultMaxBeaconSizeInBytes, which is 150 kilobytes converted to bytes, until
     * a size is stored.
     */
    override var maxBeaconSizeInBytes: Int
        get() = sharedPrefs.getInt("max_beacon_size", defaultMaxBeaconSizeInBytes)
        set(value) {
            val editor = sharedPrefs.edit()
            editor.putInt("max_beacon_size", value)
            editor.apply()
        }

    fun setPixelCopyEnabled(toBeSet: Boolean) {
        val editor = sharedPrefs.edit()
        editor.putBoolean("pixelCopy", toBeSet)
        editor.apply()
    }

    fun setCertificateValidation(toBeSet: Boolean) {
        val editor = sharedPrefs.edit()
        editor.putBoolean("certificate_validation", toBeSet)
        editor.apply()
    }

    fun setSelfMonitoring(toBeSet: Int) {
        val editor = sharedPrefs.edit()
        editor.putInt("selfmonitoring", toBeSet)
        editor.apply()
    }

    /**
     * Returns the value written by setSelfMonitoring, or 0 if none was written.
     */
    override val selfMonitoringFlags: Int
        get() = sharedPrefs.getInt("selfmonitoring", 0)

    // endregion

    companion object {
        // @JvmField exposes this as a plain static field to Java callers, without a getter.
        @JvmField
        val defaultMaxBeaconSizeInBytes = kilobytesToBytes(150)
    }
}
