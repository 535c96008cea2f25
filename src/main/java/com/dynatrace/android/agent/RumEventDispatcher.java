/*
 * Declares an interface with no members, so implementing it adds only the type.
 */
package com.dynatrace.android.agent;

public interface RumEventDispatcher {
}
