/*
 * Reports custom crashes and Java crashes to the crash handler in the same way, discarding the
 * error details, thread and throwable.
 */
package com.dynatrace.android.sessionreplay.core.manager.listeners

import com.dynatrace.android.agent.crash.CrashListener
import com.dynatrace.android.sessionreplay.core.manager.CrashHandler

class SessionReplayCrashListener(private val crashHandler: CrashHandler) : CrashListener {
    override fun notifyCustomCrash(errorName: String?, reason: String?, stacktrace: String?, technology: String?) {
        crashHandler.crash()
    }

    override fun notifyJavaCrash(thread: Thread?, throwable: Throwable?) {
        crashHandler.crash()
    }

}
