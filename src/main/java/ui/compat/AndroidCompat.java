/*
 * Each method forwards its arguments to one platform call. Seven of them set options on a
 * StaticLayout.Builder and discard the returned builder, so the caller keeps its own reference and
 * calls build() after applying them. The other three check a permission, fetch the UserManager
 * service, or turn on a StrictMode detector.
 */
package ui.compat;

import android.content.Context;
import android.os.StrictMode;
import android.os.UserManager;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextUtils;

/**
 * Thin wrappers around StaticLayout.Builder, Context and StrictMode APIs.
 */
public abstract class AndroidCompat {

    public static void applyEllipsizedWidth(StaticLayout.Builder builder, int ellipsizedWidth) {
        builder.setEllipsizedWidth(ellipsizedWidth);
    }

    public static void applyBreakStrategy(StaticLayout.Builder builder, int breakStrategy) {
        builder.setBreakStrategy(breakStrategy);
    }

    public static int checkUpdateStatsPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED (0) when the app holds the permission,
        // otherwise PERMISSION_DENIED (-1).
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

    public static Object getUserManager(Context context) {
        // The result is declared as Object, so callers must cast it to UserManager before use.
        return context.getSystemService(UserManager.class);
    }

    public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    public static void applyLineSpacing(StaticLayout.Builder builder, float lineSpacingAdd, float lineSpacingMultiplier) {
        builder.setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);
    }

    public static void applyMaxLines(StaticLayout.Builder builder, int linesCount) {
        builder.setMaxLines(linesCount);
    }

    public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDir) {
        builder.setTextDirection(textDir);
    }

    public static void applyEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }

    public static void applyIncludePad(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }
}
