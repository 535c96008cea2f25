/*
 * Static service entry points whose bodies are empty, so calls do nothing.
 */
package com.dynatrace.android.sessionreplay.core

import android.content.Intent

object ServiceMessenger {
    @JvmStatic
    fun processIntent(intent: Intent) {
    }

    @JvmStatic
    fun notifyTaskFinished(earlyFinish: Boolean) {
    }

}
