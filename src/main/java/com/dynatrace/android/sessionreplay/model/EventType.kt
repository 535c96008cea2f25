package com.dynatrace.android.sessionreplay.model

/**
 * Every kind of event the module records. The names are stored in the event table's type column
 * and read back with valueOf; BaseEventSerializer maps each one to its wire tag.
 */
enum class EventType {
    /**
     * Renaming or removing an entry breaks rows already saved; an added entry also needs its wire
     * tag in BaseEventSerializer.
     */
    CUSTOM,
    GESTURE,
    INPUT_START,
    INPUT_END,
    INPUT_CHANGE,
    LIFECYCLE,
    NAVIGATION,
    DISPLAY_VIEW,
    RESOLUTION,
    FRAGMENT,
    ALERT_VIEW,
    SCROLL,
    LOAD_TABLE,
    TOUCH,
    WEB_REQUEST_FINISHED,
    START_SESSION,
    KEYBOARD_SHOWN,
    KEYBOARD_HIDDEN,
    SWITCH_VIEW,
    NAVIGATION_DRAWER,
}
