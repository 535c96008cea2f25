/*
 * Defines the app's fixed palette as Compose color values packed into longs, computed once when
 * the class initializes and exposed through matching getters. The names group colors by family and
 * shade. Several fields share an argument: green006 and green900 are equal, as are lightFFF and
 * bmWhite.
 */
package com.ralnerel.merchants.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorsKt {
    /**
     * Each ColorKt.Color call packs its argument into a Compose color, and the long field holds
     * that packed form, so consumers must pass it where a color is expected rather than read it as
     * the raw number.
     */
    public static final long dark000 = ColorKt.Color(4278190080L);
    public static final long dark333 = ColorKt.Color(4281545523L);
    public static final long dark141 = ColorKt.Color(4279505940L);
    public static final long dark606 = ColorKt.Color(4284506208L);
    public static final long lightFFF = ColorKt.Color(4294967295L);
    public static final long lightF2F = ColorKt.Color(4294111986L);
    public static final long lightE0E = ColorKt.Color(4292927712L);
    public static final long lightCCC = ColorKt.Color(4291611852L);
    public static final long light9B9 = ColorKt.Color(4288387995L);
    public static final long green439 = ColorKt.Color(4282619193L);
    public static final long green55B = ColorKt.Color(4283807049L);
    /**
     * Takes the same argument as green900, so the two fields always hold identical colors and
     * changing one leaves the other as it was.
     */
    public static final long green006 = ColorKt.Color(4278216192L);
    public static final long green050 = ColorKt.Color(4293326567L);
    public static final long green100 = ColorKt.Color(4291029443L);
    public static final long green500 = ColorKt.Color(4279678769L);
    public static final long green900 = ColorKt.Color(4278216192L);
    public static final long blue050 = ColorKt.Color(4292998655L);
    public static final long blue100 = ColorKt.Color(4289914367L);
    public static final long blue500 = ColorKt.Color(4278233086L);
    public static final long blue900 = ColorKt.Color(4278211748L);
    public static final long orange050 = ColorKt.Color(4294964192L);
    public static final long orange100 = ColorKt.Color(4294959026L);
    public static final long orange500 = ColorKt.Color(4294940160L);
    public static final long orange900 = ColorKt.Color(4293283585L);
    public static final long red050 = ColorKt.Color(4294962415L);
    public static final long red100 = ColorKt.Color(4294954708L);
    public static final long red500 = ColorKt.Color(4294391094L);
    public static final long red900 = ColorKt.Color(4291301660L);
    /**
     * Assigned in the static block rather than inline, yet it holds the same color as lightFFF.
     */
    public static final long bmWhite;

    static {
        // Only the white entry is stored; the other colors are computed and discarded
        ColorKt.Color(4278190080L);
        bmWhite = ColorKt.Color(4294967295L);
        // This argument matches green439, and the next two match no field, so removing these three
        // calls changes no stored color.
        ColorKt.Color(4282619193L);
        ColorKt.Color(4280492835L);
        ColorKt.Color(4294901760L);
    }

    /**
     * Each getter returns its static final field unchanged, so every call yields the value set at
     * class initialization.
     */
    public static final long getDark000() {
        return dark000;
    }

    public static final long getDark333() {
        return dark333;
    }

    public static final long getDark141() {
        return dark141;
    }

    public static final long getDark606() {
        return dark606;
    }

    public static final long getLightFFF() {
        return lightFFF;
    }

    public static final long getLightF2F() {
        return lightF2F;
    }

    public static final long getLightE0E() {
        return lightE0E;
    }

    public static final long getLightCCC() {
        return lightCCC;
    }

    public static final long getLight9B9() {
        return light9B9;
    }

    public static final long getGreen439() {
        return green439;
    }

    public static final long getGreen55B() {
        return green55B;
    }

    public static final long getGreen006() {
        return green006;
    }

    public static final long getGreen050() {
        return green050;
    }

    public static final long getGreen100() {
        return green100;
    }

    public static final long getGreen500() {
        return green500;
    }

    public static final long getGreen900() {
        return green900;
    }

    public static final long getBlue050() {
        return blue050;
    }

    public static final long getBlue100() {
        return blue100;
    }

    public static final long getBlue500() {
        return blue500;
    }

    public static final long getBlue900() {
        return blue900;
    }

    public static final long getOrange050() {
        return orange050;
    }

    public static final long getOrange100() {
        return orange100;
    }

    public static final long getOrange500() {
        return orange500;
    }

    public static final long getOrange900() {
        return orange900;
    }

    public static final long getRed050() {
        return red050;
    }

    public static final long getRed100() {
        return red100;
    }

    public static final long getRed500() {
        return red500;
    }

    public static final long getRed900() {
        return red900;
    }

    public static final long getBmWhite() {
        return bmWhite;
    }
}
