/*
 * Static wrappers around newer platform APIs: package query flags, line break configuration,
 * BoringLayout measurement and construction, editor bounds info, reading a Messenger extra from an
 * Intent, and back callback registration.
 */
package app.platform;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.text.LineBreakConfig;
import android.os.Messenger;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedDispatcher;

public abstract class PlatformCompat {
    /**
     * Flags value 0 requests no optional ApplicationInfo fields.
     */
    public static PackageManager.ApplicationInfoFlags defaultApplicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(0L);
    }

    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static BoringLayout.Metrics createBoringMetrics(CharSequence text, TextPaint tp, TextDirectionHeuristic textDir) {
        // Fallback line spacing is on and no metrics object is passed in for reuse. The result is
        // null when the text is not boring, for example when it holds a line break or needs
        // bidirectional layout.
        return BoringLayout.isBoring(text, tp, textDir, true, null);
    }

    public static BoringLayout createBoringLayout(CharSequence text, TextPaint paint, int outerWidth,
            Layout.Alignment alignment, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics,
            boolean includePad, boolean useFallbackLineSpacing, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        // The platform constructor takes ellipsize and ellipsizedWidth before the fallback flag,
        // which differs from this method's parameter order, so keep the two in step when editing.
        return new BoringLayout(text, paint, outerWidth, alignment, spacingMult, spacingAdd, metrics, includePad,
                ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static Object getClientCallbackMessenger(Intent intent) {
        // The typed getParcelableExtra overload requires API 33. It returns null when the extra is
        // absent or not a Messenger.
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static void applyLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig config) {
        builder.setLineBreakConfig(config);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, androidx.appcompat.app.a callback) {
        // Priority 1000000 is PRIORITY_OVERLAY, so this callback is dispatched before callbacks
        // registered at default priority.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
