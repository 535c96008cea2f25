/*
 * Groups main and IO coroutine dispatchers so both can be injected together.
 */
package com.dynatrace.android.sessionreplay.core.utils

import kotlinx.coroutines.CoroutineDispatcher

data class DispatchersWrapper(
    val mainDispatcher: CoroutineDispatcher,
    val ioDispatcher: CoroutineDispatcher,
)
