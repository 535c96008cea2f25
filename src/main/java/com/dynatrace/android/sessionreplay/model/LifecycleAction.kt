package com.dynatrace.android.sessionreplay.model

/**
 * The value is the action as written into the serialized event.
 */
enum class LifecycleAction(val value: String) {
    /**
     * The event table keeps the enum name, TO_FOREGROUND, not this value.
     */
    TO_FOREGROUND("toForeground"),
    TO_BACKGROUND("toBackground"),
}
