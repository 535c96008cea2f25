package com.dynatrace.android.logging

import android.util.Log

/**
 * Writes DTLogger's messages to logcat at the matching level.
 */
class AndroidNativeLogger {
    /**
     * Each method passes tag and message straight to android.util.Log, with no level filter here.
     */
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun warning(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
