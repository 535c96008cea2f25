package co.za.ralnerel.android_ralnerel_update.network;

import android.os.Handler;
import android.os.Looper;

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
    /** The setting (a system property) that, when set, replaces the base URL, e.g. the local version service. */
    public static final String BASE_URL_PROPERTY = "updater.baseUrl";

    public final String baseUrl;
    public final OkHttpClient.Builder clientBuilder;
    public ApiInterface apiInterface;

    /**
     * True selects the sandbox base URL, false the production one; both end in "/" so relative
     * paths resolve beneath "api/". The {@link #BASE_URL_PROPERTY} setting overrides both.
     */
    public ApiClient(boolean useDataFree) {
        String chosenUrl;
        if (useDataFree) {
            chosenUrl = "https://api-sandbox.merchants.example/api/";
        } else {
            // Never true here, because this branch runs only when the flag is false.
            if (useDataFree) {
                throw new NoWhenBranchMatchedException();
            }
            chosenUrl = "https://api.merchants.example/api/";
        }
        String setting = System.getProperty(BASE_URL_PROPERTY);
        this.baseUrl = setting != null && !setting.isEmpty() ? setting : chosenUrl;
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
        // Retrofit picks the main thread for callbacks only where it detects Dalvik; name it, so the
        // callbacks (which show dialogs) run on the main thread on every host.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        Retrofit retrofit = builder.build();
        this.apiInterface = retrofit.create(ApiInterface.class);
        return this.apiInterface;
    }

}
