/*
 * Decides from three flags on a Session whether its crash has to be reported.
 */
package com.dynatrace.android.sessionreplay.core.usecases.user;

import com.dynatrace.android.sessionreplay.model.Session;

public abstract class ProcessCrashUseCaseKt {
    public static final boolean _access$hasToReportCrash(Session session) {
        // Any one flag suffices, and evaluation stops at the first true one.
        return session.isTrimCrash() || session.isCrash() || session.isFull();
    }
}
