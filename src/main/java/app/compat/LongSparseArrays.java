/*
 * Static helper that empties a LongSparseArray through its clear method.
 */
package app.compat;

import android.util.LongSparseArray;

public abstract class LongSparseArrays {
    public static void clear(LongSparseArray longSparseArray) {
        longSparseArray.clear();
    }
}
