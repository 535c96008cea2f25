package spans;

import android.text.Spannable;

/**
 * Tells whether a spannable text is precomputed; each subclass decides by its own test.
 */
public abstract class SpannableChecker {
    /**
     * Each subclass decides by its own test; this base keeps no state.
     */
    public abstract boolean isPrecomputed(Spannable spannable);
}
