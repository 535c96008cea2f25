/*
 * Generic one-way conversion from a source type S to a target type T.
 */
package com.dynatrace.android.sessionreplay.data.mappers;

public interface Mapper<S, T> {
    T map(S entry);
}
