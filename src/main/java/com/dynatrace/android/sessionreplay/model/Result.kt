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

/**
 * Runs the block on the data of a Success and hands the result on, so calls chain as
 * `.success { }.error { }`.
 */
inline fun <T, E> Result<T, E>.success(block: (T) -> Unit): Result<T, E> {
    if (this is Result.Success) block(data)
    return this
}

inline fun <T, E> Result<T, E>.error(block: (E) -> Unit): Result<T, E> {
    if (this is Result.Error) block(error)
    return this
}
