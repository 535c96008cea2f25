/*
 * Supplies no parent data: getParentData returns null for every measured element.
 */
package app.layout;

import androidx.compose.ui.layout.Measured;

public abstract class MeasuredParentData {
   public static Object getParentData(final Measured measured) {
      return null;
   }
}
