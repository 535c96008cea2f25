/* Stand-in for the session-replay wire protocol library's exception, which cannot be had here. */
package com.dynatrace.protocols.mobile.sessionreplay.exceptions;

/** The beacon type does not allow the requested content. */
public class InvalidTypeException extends Exception {
    public InvalidTypeException(String message) {
        super(message);
    }
}
