/*
 * Holds integer resource identifiers for three colour resources.
 */
package com.ralnerel.merchants;

public final class R$color {

    public static int black = 2131099692;

    public static int ic_launcher_background = 2131099737;

    public static int white = 2131099779;

    private R$color() {
    }
}
