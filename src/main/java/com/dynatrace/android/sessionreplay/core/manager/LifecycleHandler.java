/*
 * Declares the recording lifecycle: start with an Application and configuration, record, stop with
 * a cleanup config, and query whether the handler is started or recording.
 */
package com.dynatrace.android.sessionreplay.core.manager;

import android.app.Application;

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper;

public interface LifecycleHandler {
    /** @noinspection unused*/
    boolean isStarted();

    void start(Application application, ConfigurationWrapper configurationWrapper);

    void record();

    @SuppressWarnings({"SpreadOperator", "unused"})
    void stop(StopCleanConfig stopCleanConfig);

    boolean isRecording();
}
