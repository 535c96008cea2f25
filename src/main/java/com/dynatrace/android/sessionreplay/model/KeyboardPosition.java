/*
 * Immutable, serializable value holding a keyboard rectangle's position and size, compared by
 * value. equals and hashCode use the same four fields in the same order, so equal positions hash
 * alike and can serve as map or set keys.
 */
package com.dynatrace.android.sessionreplay.model;

import java.io.Serializable;

public final class KeyboardPosition implements Serializable {
    /**
     * Fields are public and final, so readers may use them directly or through getX and getY.
     */
    public final int positionX;
    public final int positionY;
    public final int width;
    public final int height;

    public KeyboardPosition(int positionX, int positionY, int width, int height) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getX() {
        return this.positionX;
    }

    public final int getY() {
        return this.positionY;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31. For example, (1,2,3,4) gives ((1*31+2)*31+3)*31+4 =
        // 31810.
        int result = this.positionX;
        result = result * 31 + this.positionY;
        result = result * 31 + this.width;
        return result * 31 + this.height;
    }

    @Override
    public String toString() {
        return "KeyboardPosition(x=" + this.positionX + ", y=" + this.positionY + ", width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public boolean equals(Object other) {
        // The identity check returns early without comparing fields.
        if (this == other) {
            return true;
        } else if (!(other instanceof KeyboardPosition)) {
            return false;
        } else {
            KeyboardPosition position = (KeyboardPosition) other;
            // Compares field by field and returns false at the first difference.
            if (this.positionX != position.positionX) {
                return false;
            } else if (this.positionY != position.positionY) {
                return false;
            } else if (this.width != position.width) {
                return false;
            } else {
                return this.height == position.height;
            }
        }
    }
}
