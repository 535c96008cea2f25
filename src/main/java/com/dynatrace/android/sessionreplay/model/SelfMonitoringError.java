/*
 * Error type with one case, NotFound, shared as a single instance.
 */
package com.dynatrace.android.sessionreplay.model;

public abstract class SelfMonitoringError {

    public static final class NotFound extends com.dynatrace.android.sessionreplay.model.SelfMonitoringError {

        /**
         * The private constructor keeps this the sole instance.
         */
        public static final com.dynatrace.android.sessionreplay.model.SelfMonitoringError.NotFound instance = new NotFound();


        private NotFound() {
        }

        @Override
        public String toString() {
            // Unlike its sibling error types, toString gives a readable message rather than the
            // type name.
            return "Cannot retrieve self monitoring data";
        }
    }
}
