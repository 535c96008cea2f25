/*
 * Turns a Retrofit response into one of three outcomes. A successful status passes the body to
 * onSuccess. An error status has its error body parsed by Gson into an ErrorResponse for onError.
 * A parse failure goes to onFailure, which subclasses must still supply.
 */
package com.ralnerel.merchants.network.client

import android.util.Log
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiCallback<T> : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        Log.d("onResponse", "Call: ${response.code()} ${call.request()}")

        when (response.isSuccessful) {
            true -> onSuccess(call, response.body() as T)

            false -> try {
                // An empty error body parses to null, so the !! below throws and the catch sends
                // it to onFailure.
                val apiError = Gson().fromJson(response.errorBody()?.charStream(), ErrorResponse::class.java)
                Log.d("onResponse", "Error: $apiError")
                this.onError(call, apiError!!)
            } catch (e: Exception) {
                this.onFailure(call, e)
            }
        }
    }

    abstract fun onError(call: Call<T>, response: ErrorResponse)

    abstract fun onSuccess(call: Call<T>, response: T)
}
