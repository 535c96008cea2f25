/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent.crash;

public interface CrashListener {
    void notifyCustomCrash(String errorName, String reason, String stacktrace, String technology);

    void notifyJavaCrash(Thread thread, Throwable throwable);
}
