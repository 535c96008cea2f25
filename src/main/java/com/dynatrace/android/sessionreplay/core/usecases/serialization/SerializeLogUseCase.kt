/*
 * Converts a log entry to a JSON object with the keys "time" and "value", wrapped in
 * Result.Success; no path here returns an error.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result
import org.json.JSONObject

internal class SerializeLogUseCase : UseCase<SerializeLogUseCase.Params, Result<JSONObject, Unit>> {
    internal class Params(val log: Log) : UseCase.Params()

    override fun start(params: Params): Result<JSONObject, Unit> {
        val json = JSONObject()
            .put("time", params.log.time)
            .put("value", params.log.value)
        return Result.Success(json)
    }
}
