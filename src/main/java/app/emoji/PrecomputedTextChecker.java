/*
 * Spannable checker that reports a text as precomputed only when it is a platform PrecomputedText
 * instance.
 */
package app.emoji;

import android.text.PrecomputedText;
import android.text.Spannable;

import spans.SpannableChecker;

public final class PrecomputedTextChecker extends SpannableChecker {
    @Override
    public final boolean isPrecomputed(Spannable spannable) {
        return spannable instanceof PrecomputedText;
    }
}
