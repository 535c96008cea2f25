/*
 * Error type with one case, DisabledEvent, exposed as a shared singleton.
 */
package com.dynatrace.android.sessionreplay.model;

public abstract class SerializationError {

    public static final class DisabledEvent extends com.dynatrace.android.sessionreplay.model.SerializationError {

        /**
         * The private constructor makes this the only instance, so reference equality identifies
         * the case.
         */
        public static final com.dynatrace.android.sessionreplay.model.SerializationError.DisabledEvent instance = new DisabledEvent();


        private DisabledEvent() {
        }

        @Override
        public String toString() {
            // The text names the outer type and the case.
            return "SerializationError.DisabledEvent";
        }
    }

}
