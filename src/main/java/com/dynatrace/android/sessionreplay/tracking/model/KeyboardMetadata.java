/*
 * Immutable value describing the on-screen keyboard: whether it is open, plus its position and
 * size as x, y, width and height. Equality and hash cover all five fields, so two instances
 * compare equal only when every field matches.
 */
package com.dynatrace.android.sessionreplay.tracking.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KeyboardMetadata {
    public final int height;
    public final boolean open;
    public final int width;
    public final int x;
    public final int y;

    public KeyboardMetadata(boolean open, int x, int y, int width, int height) {
        this.open = open;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final boolean isOpen() {
        return this.open;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    // Each set bit of the mask replaces the matching position argument with 0.
    public KeyboardMetadata(boolean open, int x, int y, int width, int height, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 sets bits 2 and 4, so x 10, y 20, width 300, height 400 become x 0, y 0,
        // width 300, height 400. Bit 1 is never tested, so open always passes through.
        this(open, (mask & 2) != 0 ? 0 : x, (mask & 4) != 0 ? 0 : y, (mask & 8) != 0 ? 0 : width, (mask & 16) != 0 ? 0 : height);
    }

    @Override
    public String toString() {
        return "KeyboardMetadata(isOpen=" + this.open + ", x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardMetadata)) {
            return false;
        }
        KeyboardMetadata keyboardMetadata = (KeyboardMetadata) obj;
        boolean open = this.open;
        boolean otherOpen = keyboardMetadata.open;
        // Different open flags return false at once; otherwise x, y, width and height must all
        // match.
        return open != otherOpen ? false : open == otherOpen && this.x == keyboardMetadata.x && this.y == keyboardMetadata.y && this.width == keyboardMetadata.width && this.height == keyboardMetadata.height;
    }

    @Override
    public int hashCode() {
        int openHash = this.open ? 1231 : 1237;
        // Booleans hash to 1231 for true and 1237 for false, as Boolean.hashCode does. The fields
        // are then folded in with multiplier 31, in the order open, x, y, width, height.
        return (((((((openHash * 31) + this.x) * 31) + this.y) * 31) + this.width) * 31) + this.height;
    }
}
