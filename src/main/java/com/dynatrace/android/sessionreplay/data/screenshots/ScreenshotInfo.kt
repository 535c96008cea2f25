package com.dynatrace.android.sessionreplay.data.screenshots

/**
 * A stored screenshot: its id (also its file name) and its size in bytes.
 */
data class ScreenshotInfo(val id: String, val size: Long)
