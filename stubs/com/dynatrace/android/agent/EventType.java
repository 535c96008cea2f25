/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

/** Kinds of agent (not session-replay) events. */
public enum EventType {
    WEB_REQUEST,
    PLACEHOLDER
}
