/*
 * Sends session replay log messages by category to an AndroidNativeLogger under the tag
 * dtxSessionReplay, adding a prefix for each category. Nothing is logged until enableLogs(true)
 * creates the logger, and enableLogs(false) drops it again.
 */
package com.dynatrace.android.logging

object DTLogger {

    /**
     * The logger itself, for callers that reach it as `DTLogger.shared`.
     */
    @JvmStatic
    val shared: DTLogger get() = this

    /**
     * Null means logging is disabled, and every logging method then returns without output.
     */
    private var nativeLogger: AndroidNativeLogger? = null

    private fun formatMessage(message: String): String {
        return "$message"
    }

    /**
     * api, sync and tracking log at debug level, while error, info and warning use their matching
     * levels.
     */
    fun api(msg: String) {
        nativeLogger?.debug("dtxSessionReplay", "🔮 Api -> ${formatMessage(msg)}")
    }

    fun enableLogs(doEnable: Boolean) {
        nativeLogger = if (doEnable) { AndroidNativeLogger() } else { null }
    }

    fun error(msg: String) {
        nativeLogger?.error("dtxSessionReplay","❌ Error -> ${formatMessage(msg)}")
    }

    fun info(msg: String) {
        nativeLogger?.info("dtxSessionReplay", "ℹ️ Info -> ${formatMessage(msg)}")
    }

    fun sync(msg: String) {
        nativeLogger?.debug("dtxSessionReplay",": 🔄 Sync -> ${formatMessage(msg)}")
    }

    fun tracking(msg: String) {
        nativeLogger?.debug("dtxSessionReplay","🚜 Track -> ${formatMessage(msg)}")
    }

    fun warning(msg: String) {
        nativeLogger?.warning("dtxSessionReplay","⚠️ Warning -> ${formatMessage(msg)}")
    }

}
