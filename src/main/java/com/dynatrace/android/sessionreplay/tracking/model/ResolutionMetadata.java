/*
 * Immutable value holding one orientation int; equality and hash depend on nothing else.
 */
package com.dynatrace.android.sessionreplay.tracking.model;

public final class ResolutionMetadata {
    public final int orientation;

    public ResolutionMetadata(int orientation) {
        this.orientation = orientation;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    @Override
    public String toString() {
        return "ResolutionMetadata(orientation=" + this.orientation + ')';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResolutionMetadata)) {
            return false;
        }
        return this.orientation == ((ResolutionMetadata) obj).orientation;
    }

    @Override
    public int hashCode() {
        // The hash is the orientation itself, so equal values hash equally and two different
        // orientations never collide.
        return this.orientation;
    }
}
