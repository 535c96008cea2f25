/*
 * Asks the version-check API for a region's latest app version and hands a successful response
 * body to the caller's completion. A new API client is built on each call, using the debug flag.
 * The request runs asynchronously through ApiCallback, which handles every failure itself, so
 * completion never runs on error.
 */
package co.za.ralnerel.android_ralnerel_update.apiclasses

import android.app.Activity
import co.za.ralnerel.android_ralnerel_update.network.ApiCallback
import co.za.ralnerel.android_ralnerel_update.network.ApiClient
import co.za.ralnerel.android_ralnerel_update.network.ApiInterface
import co.za.ralnerel.android_ralnerel_update.network.models.CheckVersionResponse
import retrofit2.Call

class LatestVersion(
    private val activity: Activity?,
    private val debug: Boolean = false
) {
    fun checkLatestVersion(regionCode: String, completion: (CheckVersionResponse?) -> Unit) {
        val apiInterface: ApiInterface = ApiClient(debug).getApiInterface()

        val call: Call<CheckVersionResponse> = apiInterface.checkLatestVersion(regionCode)

        // The activity must be non-null here, or this throws before the request is queued.
        call.enqueue(object : ApiCallback<CheckVersionResponse>(activity!!) {
            override fun onSuccess(response: CheckVersionResponse?) {
                completion(response)
            }
        })
    }
}
