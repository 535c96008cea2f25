/*
 * Holds five drawable resource ids as immutable fields read through getters. Callers can override
 * any subset of them, and the rest fall back to fixed R.drawable defaults.
 */
package com.ralnerel.merchants.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.ralnerel.merchants.R;

public final class MinifyKeepDrawable {
    public static final int $stable = 0;
    private final int atg;
    private final int mtn;
    private final int mtnOnDark;
    private final int tcg;
    private final int appUpdaterLogo;

    /**
     * Stores the ids exactly as given, so only the mask constructor supplies defaults.
     */
    private MinifyKeepDrawable(int atg, int mtn, int mtnOnDark, int tcg, int appUpdaterLogo) {
        this.atg = atg;
        this.mtn = mtn;
        this.mtnOnDark = mtnOnDark;
        this.tcg = tcg;
        this.appUpdaterLogo = appUpdaterLogo;
    }

    public final int getAtg() {
        return this.atg;
    }

    public final int getMtn() {
        return this.mtn;
    }

    public final int getMtnOnDark() {
        return this.mtnOnDark;
    }

    public final int getTcg() {
        return this.tcg;
    }

    public final int getAppUpdaterLogo() {
        return this.appUpdaterLogo;
    }

    // Each set bit of mask replaces the matching argument with its default drawable
    public MinifyKeepDrawable(int atg, int mtn, int mtnOnDark, int tcg, int appUpdaterLogo, int mask, DefaultConstructorMarker marker) {
        // For example, mask 5 is 1 plus 4, so atg and mtnOnDark take R.drawable.atg and
        // R.drawable.mtn_ondark while the other three keep the passed values; mask 0 keeps all
        // five, and 31 replaces all five.
        this((mask & 1) != 0 ? R.drawable.atg : atg, (mask & 2) != 0 ? R.drawable.mtn : mtn, (mask & 4) != 0 ? R.drawable.mtn_ondark : mtnOnDark, (mask & 8) != 0 ? R.drawable.tcg : tcg, (mask & 16) != 0 ? R.drawable.app_updater_logo : appUpdaterLogo);
    }
}
