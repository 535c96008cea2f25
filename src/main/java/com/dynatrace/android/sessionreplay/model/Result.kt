package com.dynatrace.android.sessionreplay.model

/**
 * getOrNull cannot tell a Success holding null from an Error when T is nullable.
 */
sealed class Result<T, E> {

    fun getOrNull(): T? = if (this is Success) data else null

    fun getOrDefault(default: T): T = if (this is Success) data else default

    data class Success<T, E>(val data: T) : Result<T, E>()

    data class Error<T, E>(val error: E) : Result<T, E>()
}
