package com.dynatrace.android.internal.api

import android.app.Application
import android.os.Build
import java.io.File

/**
 * Tells whether this is the application's own main process, where session replay runs, rather
 * than one of its ":name" side processes.
 */
internal class ProcessAnalyzer {
    fun isInternalProcess(): Boolean {
        // A name that cannot be read or is empty counts as the main process.
        val name = processName() ?: return true
        return !name.contains(':')
    }

    private fun processName(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            // cmdline is NUL-separated; the name is the part before the first NUL, e.g.
            // pkg:remote.
            runCatching { File("/proc/self/cmdline").readText().substringBefore('\u0000').trim() }.getOrNull()
        }?.takeIf { it.isNotEmpty() }
}
