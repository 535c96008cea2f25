/*
 * Immutable, serializable description of a UI element's bounds and of whether it is masked,
 * compared by value. equals and hashCode cover all five fields, so equal values hash alike.
 */
package com.dynatrace.android.sessionreplay.model;

import java.io.Serializable;

public final class UIMetadata implements Serializable {
    public final int height;
    public final int width;
    public final int positionX;
    public final int positionY;

    /**
     * This flag is public and final, and isMasked() returns the same value.
     */
    public final boolean isMasked;

    public UIMetadata(int height, int width, int positionX, int positionY, boolean isMasked) {
        this.height = height;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.isMasked = isMasked;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getPositionX() {
        return this.positionX;
    }

    public final int getPositionY() {
        return this.positionY;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public int hashCode() {
        // Folds height, width, positionX and positionY with multiplier 31, in that order.
        int result = this.height;
        result = result * 31 + this.width;
        result = result * 31 + this.positionX;
        result = result * 31 + this.positionY;
        // The boolean maps to 1231 or 1237, as Boolean.hashCode does. For example, (1,1,0,0,true)
        // gives (((1*31+1)*31+0)*31+0)*31+1231 = 954543.
        return result * 31 + (this.isMasked ? 1231 : 1237);
    }

    public final boolean isMasked() {
        return this.isMasked;
    }

    @Override
    public String toString() {
        return "UIMetadata(height=" + this.height + ", width=" + this.width + ", positionX=" + this.positionX + ", positionY=" + this.positionY + ", isMasked=" + this.isMasked + ')';
    }

    @Override
    public boolean equals(Object other) {
        // The identity shortcut comes first, and the instanceof check below also rejects null.
        if (this == other) {
            return true;
        } else if (!(other instanceof UIMetadata)) {
            return false;
        } else {
            UIMetadata metadata = (UIMetadata) other;
            // Checks the fields in hashCode order and returns false at the first mismatch.
            if (this.height != metadata.height) {
                return false;
            } else if (this.width != metadata.width) {
                return false;
            } else if (this.positionX != metadata.positionX) {
                return false;
            } else if (this.positionY != metadata.positionY) {
                return false;
            } else {
                return this.isMasked == metadata.isMasked;
            }
        }
    }
}
