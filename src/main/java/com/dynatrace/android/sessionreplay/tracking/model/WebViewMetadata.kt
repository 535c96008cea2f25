/*
 * Holds the page address of a web view when an event is tracked.
 */
package com.dynatrace.android.sessionreplay.tracking.model

data class WebViewMetadata(val url: String)
