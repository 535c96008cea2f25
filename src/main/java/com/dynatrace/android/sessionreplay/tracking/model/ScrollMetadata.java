/*
 * Immutable scroll offset pair; two instances are equal only when both x and y match.
 */
package com.dynatrace.android.sessionreplay.tracking.model;

public final class ScrollMetadata {
    public final int x;
    public final int y;

    public ScrollMetadata(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    @Override
    public String toString() {
        return "ScrollMetadata(x=" + this.x + ", y=" + this.y + ')';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScrollMetadata)) {
            return false;
        }
        ScrollMetadata scrollMetadata = (ScrollMetadata) obj;
        return this.x == scrollMetadata.x && this.y == scrollMetadata.y;
    }

    @Override
    public int hashCode() {
        // Example: x 2, y 5 gives 2*31+5 = 67, and x 0, y 67 also gives 67. Such collisions are
        // allowed because equals compares both fields.
        return (this.x * 31) + this.y;
    }
}
