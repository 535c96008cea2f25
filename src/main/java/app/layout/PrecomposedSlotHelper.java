/*
 * Slot helpers that do nothing: getSlotIndex always reports 0, and bindSlot ignores its index and
 * constraints.
 */
package app.layout;

import androidx.compose.ui.layout.SubcomposeLayoutState;

public abstract class PrecomposedSlotHelper {
   public static int getSlotIndex(final SubcomposeLayoutState.PrecomposedSlotHandle handle) {
      return 0;
   }

   public static void bindSlot(final SubcomposeLayoutState.PrecomposedSlotHandle handle, int index, long constraints) {
   }
}
