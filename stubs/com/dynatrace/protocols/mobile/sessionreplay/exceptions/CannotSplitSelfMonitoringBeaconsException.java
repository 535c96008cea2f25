/* Stand-in for the session-replay wire protocol library's exception, which cannot be had here. */
package com.dynatrace.protocols.mobile.sessionreplay.exceptions;

/** Self-monitoring data exceeds the maximum beacon size and cannot be split. */
public class CannotSplitSelfMonitoringBeaconsException extends Exception {
    public CannotSplitSelfMonitoringBeaconsException() {
        super("Self monitoring data does not fit in one beacon");
    }
}
