package app.compose.text;

import androidx.compose.foundation.text.Handle;

public abstract class HandleOrdinalMap {
    // Maps Handle ordinals to the case numbers used by switch statements over Handle.
    public static final int[] $SwitchMap$androidx$compose$foundation$text$Handle;

    static {
        // Sized from Handle.values() so every ordinal has a slot; ordinals without an assigned
        // case keep 0.
        int[] caseNumbers = new int[Handle.values().length];
        // Each write is guarded separately so a missing constant leaves its slot at 0 without
        // skipping the rest.
        try {
            caseNumbers[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseNumbers[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseNumbers[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$compose$foundation$text$Handle = caseNumbers;
    }
}
