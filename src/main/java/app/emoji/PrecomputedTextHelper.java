/*
 * Static wrappers around platform calls: PrecomputedText parameter builders, fallback line spacing
 * on StaticLayout.Builder, and two window display cutout modes.
 */
package app.emoji;

import android.text.PrecomputedText;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class PrecomputedTextHelper {
    /**
     * Mode 3 is the platform's LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, which lets the window extend
     * into the cutout on every edge.
     */
    public static void enableAlwaysCutout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = 3;
    }

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /**
     * The Params returned by build are not passed back to the caller.
     */
    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void setLineSpacingFallbacks(StaticLayout.Builder builder, boolean enabled) {
        builder.setUseLineSpacingFromFallbacks(enabled);
    }

    /**
     * Mode 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which lets the window extend into
     * cutouts on the short edges only.
     */
    public static void enableShortEdgesCutout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = 1;
    }
}
