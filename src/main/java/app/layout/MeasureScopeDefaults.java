/*
 * Builds a layout result through the scope's own layout call, first filling in defaults chosen by
 * a bit mask. Any non-null handler is rejected with UnsupportedOperationException.
 */
package app.layout;

import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public abstract class MeasureScopeDefaults {
   public static MeasureResult layout(final MeasureScope scope, int width, int height, Map alignmentLines, Function1 placementBlock, int defaultsMask, Object handler) {
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: layout");
      } else {
         // Bit 2 of the mask means the alignment lines argument was omitted.
         if ((defaultsMask & 4) != 0) {
            alignmentLines = MapsKt.emptyMap();
         }

         // Only the alignment lines have a default here; width, height and the placement block
         // pass through as given.
         return scope.layout(width, height, alignmentLines, placementBlock);
      }
   }
}
