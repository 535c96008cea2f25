/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent.crash;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Catches uncaught exceptions: tells every registered listener, then hands the crash on to the
 * handler that was installed before.
 */
public final class CrashCatcher {
    private static final CopyOnWriteArrayList<CrashListener> listeners = new CopyOnWriteArrayList<>();
    private static Thread.UncaughtExceptionHandler previous;
    private static boolean installed;

    private CrashCatcher() {
    }

    public static synchronized void registerUncaughtExceptionListener(CrashListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!installed) {
            installed = true;
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                for (CrashListener l : listeners) {
                    l.notifyJavaCrash(thread, throwable);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
    }

    public static synchronized void unregisterUncaughtExceptionListener(CrashListener listener) {
        listeners.remove(listener);
    }
}
