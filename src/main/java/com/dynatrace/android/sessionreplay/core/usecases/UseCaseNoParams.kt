package com.dynatrace.android.sessionreplay.core.usecases

/**
 * Defines an interface to wrap use cases not requiring params
 * @param R the result of this use case
 */
interface UseCaseNoParams<R> : UseCase<UseCase.EmptyParams, R> {

    /**
     * Starts the use case. Overrides the base [start] implementation to call [start].
     */
    override fun start(params: UseCase.EmptyParams) = start()

    /**
     * Starts this use case and returns a result. Must be implemented by all use cases
     * @return the result of the use case
     */
    fun start(): R
}
