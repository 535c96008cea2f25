/*
 * The drawer being opened or closed, each with a lower-case string value.
 */
package com.dynatrace.android.sessionreplay.model

enum class NavigationDrawerAction(val value: String) {
    OPENED("opened"),
    CLOSED("closed"),
}
