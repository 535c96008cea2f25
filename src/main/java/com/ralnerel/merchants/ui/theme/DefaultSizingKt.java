/*
 * Holds the app's fixed spacing and size values as dp floats. Each is converted once through
 * DpKt.getDp at class initialization and read through getters. Some values coincide: padding8
 * equals defaultPadding, and bottomNavHeight equals statusBarHeight.
 */
package com.ralnerel.merchants.ui.theme;

import androidx.compose.ui.unit.DpKt;

public abstract class DefaultSizingKt {

    /**
     * The numbered paddings double at each step, 4, 8, 16 and 32 dp, so each is twice the one
     * before.
     */
    public static final float padding4 = DpKt.getDp(4);

    public static final float padding8 = DpKt.getDp(8);

    public static final float padding16 = DpKt.getDp(16);

    public static final float padding32 = DpKt.getDp(32);

    public static final float fieldHeight = DpKt.getDp(54);

    public static final float defaultElevation = DpKt.getDp(12);

    public static final float defaultBorderSize = DpKt.getDp(1);

    public static final float bottomNavHeight = DpKt.getDp(56);

    public static final float statusBarHeight = DpKt.getDp(56);

    public static final float defaultPadding = DpKt.getDp(8);

    public static final float defaultIconMinSize = DpKt.getDp(30);

    /**
     * Set in the static block and not inline, unlike every other size here.
     */
    public static final float defaultTrackHeight;

    static {
        // Despite its name this is a plain number; DpKt.getDp treats it as 6 dp, not
        // pixels.
        float trackHeightPx = 6;
        defaultTrackHeight = DpKt.getDp(trackHeightPx);
    }

    public static final float getPadding4() {
        return padding4;
    }

    public static final float getPadding8() {
        return padding8;
    }

    public static final float getPadding16() {
        return padding16;
    }

    public static final float getPadding32() {
        return padding32;
    }

    public static final float getFieldHeight() {
        return fieldHeight;
    }

    public static final float getDefaultElevation() {
        return defaultElevation;
    }

    public static final float getDefaultBorderSize() {
        return defaultBorderSize;
    }

    public static final float getBottomNavHeight() {
        return bottomNavHeight;
    }

    public static final float getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Returns the same 8 dp as getPadding8, but from a separate field, so changing one value does
     * not change the other.
     */
    public static final float getDefaultPadding() {
        return defaultPadding;
    }

    public static final float getDefaultIconMinSize() {
        return defaultIconMinSize;
    }

    public static final float getDefaultTrackHeight() {
        return defaultTrackHeight;
    }
}
