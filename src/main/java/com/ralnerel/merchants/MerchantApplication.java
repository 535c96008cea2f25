/*
 * Keeps the running Application in a static field that the constructor sets, so
 * Companion.getInstance() can return it from anywhere. onCreate passes the instance to two static
 * library hooks before the framework's own onCreate.
 */
package com.ralnerel.merchants;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Application;

import com.dynatrace.android.callback.Callback;
import com.dynatrace.android.internal.api.InstrumentorApi;

/**
 * Application entry point; keeps a static reference to the running instance.
 */
public final class MerchantApplication extends Application {

    public static MerchantApplication instance;

    public MerchantApplication() {
        // The field is assigned during construction, so it is already set before onCreate runs and
        // is null only until the platform creates the Application.
        instance = this;
    }

    public static final Companion companion = new Companion(null);

    @Override
    public void onCreate() {
        InstrumentorApi.startReplayProcess(this);
        Callback.onCreate(this);
        super.onCreate();
    }

    /**
     * Provides static access to the Application instance.
     */
    public static final class Companion {

        public final Application getInstance() {
            return instance;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
