/*
 * Holds the current visit id as a mutable public field, which can be read and written directly or
 * through the getter and setter.
 */
package com.dynatrace.android.sessionreplay.core;

@SuppressWarnings({"PMD.EmptyIfStmt", "PMD.EmptyStatementNotInLoop"})
public final class TrackingState {

    // Stays null until it is first assigned.
    public String currentVisitId;

    public final String getCurrentVisitId() {
        return currentVisitId;
    }

    public final void setCurrentVisitId(String currentVisitId) {
        this.currentVisitId = currentVisitId;
    }
}
