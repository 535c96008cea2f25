/*
 * Applies default arguments before calling the two Paragraph paint overloads, using a bitmask in
 * which each set bit replaces one argument with its default.
 */
package compose.text;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.DrawStyle;
import androidx.compose.ui.text.Paragraph;
import androidx.compose.ui.text.style.TextDecoration;

public abstract class ParagraphPaintDefaults {

    /**
     * Mask bits: 2 sets the unspecified color, 4 nulls the shadow, 8 nulls the decoration, 16
     * nulls the draw style, and 32 sets the default blend mode. The canvas has no default. For
     * example, i2 = 6 clears both color and shadow. A non-null obj always throws.
     */
    public static void paint(Paragraph paragraph, Canvas canvas, long j, Shadow shadow, TextDecoration textDecoration, DrawStyle drawStyle, int i, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: paint-LG529CI");
        }
        long color = ((i2 & 2) == 0) ? j : Color.b.getUnspecified_0d7_KjU();
        if ((i2 & 4) != 0) {
            shadow = null;
        }
        if ((i2 & 8) != 0) {
            textDecoration = null;
        }
        paragraph.paint_LG529CI(canvas, color, shadow, textDecoration, ((i2 & 16) == 0) ? drawStyle : null, ((i2 & 32) != 0) ? DrawScope.w.getDefaultBlendMode_0nO6VwU() : i);
    }

    /**
     * Mask bits here sit one place higher: 4 sets the alpha to NaN, 8 nulls the shadow, 16 the
     * decoration, 32 the draw style, and 64 sets the default blend mode. For example, i2 = 64
     * changes only the blend mode.
     */
    public static void paintBrush(Paragraph paragraph, Canvas canvas, Brush brush, float f, Shadow shadow, TextDecoration textDecoration, DrawStyle drawStyle, int i, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: paint-hn5TExg");
        }
        float f2 = ((i2 & 4) == 0) ? f : Float.NaN;
        if ((i2 & 8) != 0) {
            shadow = null;
        }
        if ((i2 & 16) != 0) {
            textDecoration = null;
        }
        DrawStyle drawStyle2 = (i2 & 32) != 0 ? null : drawStyle;
        if ((i2 & 64) != 0) {
            i = DrawScope.w.getDefaultBlendMode_0nO6VwU();
        }
        paragraph.paint_hn5TExg(canvas, brush, f2, shadow, textDecoration, drawStyle2, i);
    }
}
