/*
 * Declares a use case, run through start with Serializable params, that returns a result and may
 * throw JSONException. EmptyParams.INSTANCE serves use cases that need no input.
 */
package com.dynatrace.android.sessionreplay.core.usecases;

import java.io.Serializable;

import org.json.JSONException;

public interface UseCase<P extends Serializable, R> {
    R start(P params) throws JSONException;

    abstract class Params implements Serializable {}
    final class EmptyParams extends Params {
        public static final EmptyParams INSTANCE = new EmptyParams();

        @Override
        public String toString() {
            return "EmptyParams";
        }
    }
}
