package com.ralnerel.merchants.network.client

import android.util.Log
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.ui.components.ToastDismissType
import com.ralnerel.merchants.ui.components.ToastUtil
import retrofit2.Call

/**
 * Turns the callback outcomes into one completion call whose arguments are (body, api error,
 * cancelled, throwable, logout).
 */
open class ApiService {
    fun <T> apiCall(
        call: Call<T>,
        onResponse: (T?, ErrorResponse?, isCancelled: Boolean, error: Throwable?, shouldLogout: Boolean) -> Unit,
    ) {
        call.enqueue(object : ApiCallback<T>() {
            override fun onError(call: Call<T>, response: ErrorResponse) {
                Log.d("ApiService", "Error: $response")
                // An error body was parsed, so the throwable stays null and the caller handles the
                // server error itself.
                onResponse(null, response, false, null, false)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // A cancelled call returns early, so no toast is shown. Its completion passes true
                // in the isCancelled position while shouldLogout stays false.
                if (call.isCanceled) {
                    Log.d("ApiService", "Cancelled call: ${call.request().url}")
                    onResponse(null, null, true, null, false)
                    return
                }

                Log.e("ApiService", "Fail: ${t.message}")

                t.printStackTrace()

                // Any failure other than cancellation, including an error body that could not be
                // parsed, shows a dismissible network error toast before the caller is told.
                ToastUtil.show(
                    "Network Error",
                    "Error completing your request, please try again or contact support",
                    MessageType.Error,
                    ToastDismissType.DISMISSIBLE,
                )

                onResponse(null, null, false, t, false)
            }

            override fun onSuccess(call: Call<T>, response: T) {
                Log.d("ApiService", "Success: $response")
                onResponse(response, null, false, null, false)
            }
        })
    }

    /**
     * Success-only form: [onSuccess] runs with the body of a successful response; an error answer
     * or a failure reaches it not at all (a failure still shows the network error toast).
     */
    fun <T> apiCall(call: Call<T>, onSuccess: (T) -> Unit) {
        apiCall(call) { response: T?, _: ErrorResponse?, _: Boolean, _: Throwable?, _: Boolean ->
            if (response != null) onSuccess(response)
        }
    }
}
