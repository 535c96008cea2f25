/*
 * Declares an empty interface, so implementers take on no methods from it.
 */
package com.dynatrace.android.agent.view;

public interface ViewContextStorage {
}
