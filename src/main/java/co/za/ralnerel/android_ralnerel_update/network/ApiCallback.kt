/*
 * Retrofit callback base that sends a successful, non-empty body to the subclass's onSuccess and
 * routes every other outcome to a fresh UpdateToLatest's onError. There are three error outcomes:
 * a transport failure, a non-successful status, and a successful status with no body. Each casts
 * the stored context to UpdateToLatest.AppVersionCheckerListenerInterface, so a context that does
 * not implement it throws ClassCastException on those paths.
 */
package co.za.ralnerel.android_ralnerel_update.network

import android.content.Context
import co.za.ralnerel.android_ralnerel_update.classes.UpdateToLatest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiCallback<T>(private val context: Context) : Callback<T> {
    abstract fun onSuccess(data: T?)

    override fun onFailure(call: Call<T>, error: Throwable) {
        val updateClass = UpdateToLatest()
        updateClass.onError(context as UpdateToLatest.AppVersionCheckerListenerInterface)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        when {
            response.isSuccessful -> {
                val hasBody: Boolean = response.body() != null

                if (hasBody) {
                    // The body was checked for null just above, so this assertion does not throw.
                    val successBody: T = response.body()!!
                    onSuccess(successBody)
                } else {
                    if (!hasBody) {
                        val updateClass = UpdateToLatest()
                        updateClass.onError(context as UpdateToLatest.AppVersionCheckerListenerInterface)
                    }
                }
            }
            !response.isSuccessful -> {
                val updateClass = UpdateToLatest()
                updateClass.onError(context as UpdateToLatest.AppVersionCheckerListenerInterface)
            }
        }
    }

}
