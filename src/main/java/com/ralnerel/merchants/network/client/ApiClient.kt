/*
 * Creates a Retrofit implementation of ApiInterface for the given base URL. It uses a Gson
 * converter that writes null fields and posts callbacks to the main looper. Each call builds a new
 * Retrofit and OkHttp client.
 */
package com.ralnerel.merchants.network.client

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient() {
    fun service(baseUrl: String, timeout: Long = 45L): ApiInterface {
        val builder =
            Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
                // Results come back on the main thread, as Retrofit's Android platform does on the device.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }

        // One timeout value, in seconds, bounds connect, write and read alike, so the default
        // gives 45 s for each.
        val client = OkHttpClient.Builder().apply {
            connectTimeout(timeout, TimeUnit.SECONDS)
            writeTimeout(timeout, TimeUnit.SECONDS)
            readTimeout(timeout, TimeUnit.SECONDS)
        }.build()

        return builder.client(client).build().create(ApiInterface::class.java)
    }
}
