/*
 * An alert being shown or dismissed, each with a lower-case string value.
 */
package com.dynatrace.android.sessionreplay.model

enum class AlertViewAction(val value: String) {
    SHOWN("shown"),
    DISMISSED("dismissed"),
}
