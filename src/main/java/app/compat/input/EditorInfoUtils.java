/*
 * Forwards a slice of editor text and its start offset within the full text to EditorInfo.
 */
package app.compat.input;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoUtils {
    public static void setInitialSurroundingSubText(EditorInfo editorInfo, CharSequence charSequence, int subTextStart) {
        editorInfo.setInitialSurroundingSubText(charSequence, subTextStart);
    }
}
