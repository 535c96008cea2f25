/*
 * A change to checked or unchecked, each with a lower-case string value.
 */
package com.dynatrace.android.sessionreplay.model

enum class CompoundButtonAction(val value: String) {
    CHECKED("checked"),
    UNCHECKED("unchecked"),
}
