package com.ralnerel.merchants.store.slices

/** Session state: not yet known, being restored, signed in, signed out. */
enum class LoggedInState {
    /**
     * UNSET is not LOGGED_OUT: it means the session has not been decided yet.
     */
    UNSET,
    LOADING,
    LOGGED_IN,
    LOGGED_OUT
}
