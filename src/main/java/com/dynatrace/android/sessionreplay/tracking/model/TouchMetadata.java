/*
 * Immutable touch record holding a long duration and an x, y position; equality and hash cover all
 * three fields.
 */
package com.dynatrace.android.sessionreplay.tracking.model;

public final class TouchMetadata {
    public final long duration;
    public final int x;
    public final int y;

    public TouchMetadata(long duration, int x, int y) {
        this.duration = duration;
        this.x = x;
        this.y = y;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    @Override
    public int hashCode() {
        long duration = this.duration;
        // The long is folded to an int by XOR of its upper and lower 32 bits, as Long.hashCode
        // does, and then x and y are mixed in with multiplier 31. Example: duration 5, x 1, y 2
        // gives (5*31+1)*31+2 = 4838.
        return ((((((int) (duration ^ (duration >>> 32))) * 31) + this.x) * 31) + this.y);
    }

    @Override
    public String toString() {
        return "TouchMetadata(duration=" + this.duration + ", x=" + this.x + ", y=" + this.y + ')';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TouchMetadata)) {
            return false;
        }
        TouchMetadata touchMetadata = (TouchMetadata) obj;
        return this.duration == touchMetadata.duration && this.x == touchMetadata.x && this.y == touchMetadata.y;
    }
}
