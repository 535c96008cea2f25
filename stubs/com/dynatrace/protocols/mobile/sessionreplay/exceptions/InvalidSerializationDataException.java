/* Stand-in for the session-replay wire protocol library's exception, which cannot be had here. */
package com.dynatrace.protocols.mobile.sessionreplay.exceptions;

/** The data given to the beacon builder cannot be serialized into a beacon. */
public class InvalidSerializationDataException extends Exception {
    public InvalidSerializationDataException(String message) {
        super(message);
    }
}
