/*
 * Error type with a single case, held as a shared BeaconSerialization singleton.
 */
package com.dynatrace.android.sessionreplay.model;

public abstract class BeaconSerializationError {

    public static final class BeaconSerialization extends com.dynatrace.android.sessionreplay.model.BeaconSerializationError {

        /**
         * The private constructor keeps this the only instance, so callers can compare by
         * reference.
         */
        public static final com.dynatrace.android.sessionreplay.model.BeaconSerializationError.BeaconSerialization instance = new BeaconSerialization();

        private BeaconSerialization() {

        }

        @Override
        public String toString() {
            // The text names both the outer type and the case.
            return "BeaconSerializationError.BeaconSerialization";
        }
    }

}
