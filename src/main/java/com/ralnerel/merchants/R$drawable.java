/*
 * Holds integer resource identifiers for drawable images as public static fields, listed
 * alphabetically by name with ascending values. A private constructor keeps the class from being
 * instantiated.
 */
package com.ralnerel.merchants;

public final class R$drawable {

    public static int app_updater_logo = 2131230799;

    public static int atg = 2131230800;

    public static int bm_curve = 2131230801;

    public static int bm_ghana_flag = 2131230802;

    public static int bm_icon = 2131230803;

    public static int bm_logo = 2131230804;

    public static int bm_no_result = 2131230805;

    public static int cash_collect_logo = 2131230816;

    /**
     * Each _ondark field sits one above its base-named field, for example 2131230817 after
     * cash_collect_logo's 2131230816.
     */
    public static int cash_collect_logo_ondark = 2131230817;

    public static int check = 2131230818;

    public static int existing_merchant = 2131230838;

    public static int existing_merchant_ondark = 2131230839;

    public static int filter = 2131230840;

    public static int home = 2131230845;

    /**
     * This identifier (2131230852) is separate from R$color.ic_launcher_background (2131099737),
     * so the two fields are not interchangeable.
     */
    public static int ic_launcher_background = 2131230852;

    public static int ic_launcher_foreground = 2131230853;

    public static int logo_ralnerel_topup_01 = 2131230855;

    public static int logo_ralnerel_topup_01_ondark = 2131230856;

    public static int mtn = 2131230857;

    public static int mtn_ondark = 2131230858;

    public static int new_account = 2131230859;

    public static int new_account_ondark = 2131230860;

    public static int no_wallet = 2131230861;

    public static int services = 2131230877;

    public static int tcg = 2131230878;

    public static int upload_docs_graphic = 2131230882;

    /**
     * Private, so the class only serves its static fields.
     */
    private R$drawable() {
    }
}
