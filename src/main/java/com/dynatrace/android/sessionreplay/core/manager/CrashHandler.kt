/*
 * A single hook, crash(), that takes no arguments and returns nothing.
 */
package com.dynatrace.android.sessionreplay.core.manager

interface CrashHandler {
    fun crash()
}
