/*
 * These aliases are plain String, so the compiler doesn't keep these kinds of id apart.
 */
package com.dynatrace.android.sessionreplay.model

typealias ScreenshotId = String

typealias VisitId = String

typealias VisitorId = String
