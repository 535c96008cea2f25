package app.compat;

import java.util.Locale;

public abstract class LocaleTags {
    /** Returns the language tag for {@code locale}. */
    public static String languageTag(Locale locale) {
        // Gives BCP 47 form, e.g. Locale.US yields "en-US", unlike toString's "en_US".
        return locale.toLanguageTag();
    }
}
