package co.za.ralnerel.android_ralnerel_update.network;

import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit {@link ApiInterface} for the update service, choosing the
 * base URL from the constructor flag and using 45 second timeouts.
 */
public final class ApiClient {
    public final String baseUrl;
    public final OkHttpClient.Builder clientBuilder;
    public ApiInterface apiInterface;

    /**
     * True selects the sandbox base URL, false the production one; both end in "/" so relative
     * paths resolve beneath "api/".
     */
    public ApiClient(boolean useDataFree) {
        if (useDataFree) {
            this.baseUrl = "https://api-sandbox.merchants.example/api/";
        } else {
            // Never true here, because this branch runs only when the flag is false.
            if (useDataFree) {
                throw new NoWhenBranchMatchedException();
            }
            this.baseUrl = "https://api.merchants.example/api/";
        }
        // Connect, write and read timeouts are each set to 45 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long timeout = 45;
        TimeUnit unit = TimeUnit.SECONDS;
        TimeUnit connectUnit = unit;
        builder.connectTimeout(timeout, connectUnit);
        TimeUnit writeUnit = unit;
        builder.writeTimeout(timeout, writeUnit);
        TimeUnit readUnit = unit;
        builder.readTimeout(timeout, readUnit);
        this.clientBuilder = builder;
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call and overwrites the cached field, so
     * repeated calls do not share connection pools.
     */
    public final ApiInterface getApiInterface() {
        Retrofit.Builder newBuilder = new Retrofit.Builder();
        Retrofit.Builder builder = newBuilder;
        builder.baseUrl(this.baseUrl);
        builder.client(this.clientBuilder.build());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        this.apiInterface = retrofit.create(ApiInterface.class);
        return this.apiInterface;
    }

}
