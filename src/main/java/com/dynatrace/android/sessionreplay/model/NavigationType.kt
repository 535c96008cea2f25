package com.dynatrace.android.sessionreplay.model

/**
 * The value is the navType written into the serialized event.
 */
enum class NavigationType(val value: String) {
    /**
     * The event table stores BACK, while the serialized event carries back.
     */
    BACK("back"),
    HOME("home"),
    RECENTS("recents"),
}
