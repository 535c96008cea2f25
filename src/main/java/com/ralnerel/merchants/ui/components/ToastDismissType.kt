package com.ralnerel.merchants.ui.components

/** How a toast goes away: closed by the user only, on a timer with a close action, or on a timer only. */
enum class ToastDismissType {
    /**
     * Both TIMED_ values close themselves; they differ only in whether a close action is offered.
     */
    DISMISSIBLE,
    TIMED_DISMISSIBLE,
    TIMED_NON_DISMISSIBLE
}
