package com.dynatrace.android.sessionreplay.core.configuration

import com.dynatrace.android.sessionreplay.model.Milliseconds

/**
 * How long a session is kept after its last event: short while nothing of it was sent, long once
 * part of it was.
 */
interface AppConfiguration {
    val shortRetentionTime: Milliseconds
    /**
     * Only the long retention can be changed; both are in milliseconds.
     */
    var longRetentionTime: Milliseconds
}
