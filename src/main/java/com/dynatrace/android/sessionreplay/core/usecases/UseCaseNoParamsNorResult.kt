/*
 * Adapts a use case that has neither params nor result, forwarding start(EmptyParams) to start().
 */
package com.dynatrace.android.sessionreplay.core.usecases

import org.json.JSONException

interface UseCaseNoParamsNorResult : UseCase<UseCase.EmptyParams, Unit> {

    @Throws(JSONException::class)
    override fun start(params: UseCase.EmptyParams) = start()

    @Throws(JSONException::class)
    fun start()
}
