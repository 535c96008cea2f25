/*
 * Declares one Retrofit GET that fetches the latest Android version for a region code; the
 * relative path resolves beneath the base URL's path.
 */
package co.za.ralnerel.android_ralnerel_update.network;

import co.za.ralnerel.android_ralnerel_update.network.models.CheckVersionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiInterface {

    @GET("v1/Application/{regionCode}/android")
    Call<CheckVersionResponse> checkLatestVersion(@Path("regionCode") String regionCode);

}
